/*
 * Shows a full-screen, translucent overlay that plays a looping SVGA loading animation decoded
 * from the app's assets and blocks touches to the views beneath. The animation view and its decode
 * are created lazily on the first call to showLotteryLoading, which also attaches the view.
 * Because decoding finishes asynchronously, the last requested show/hide state is kept so the
 * decode callback can start playback if a show is still wanted.
 */
package com.zenrilor.red_packet.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class LotteryLoadingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attributeSet, defStyle) {

    /**
     * Last value passed to showLotteryLoading; the decode callback reads it to decide whether to
     * start playing once the video item arrives.
     */
    private var loadingRequested = false

    private val lotteryLoading: SVGAImageView by lazy {
        SVGAImageView(context).apply {
            // 375dp square, centered in this layout
            layoutParams = RelativeLayout.LayoutParams((resources.displayMetrics.density * 375).toInt(), (375 * resources.displayMetrics.density).toInt()).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            // The decode runs when this lazy property is first read, so an earlier startAnimation
            // can run before videoItem is set; the callback starts playback then if a show is
            // still requested.
            SVGAParser.shareParser()
                    .decodeFromAssets("open_red_packet_loading.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            this@apply.videoItem = videoItem
                            if (loadingRequested) {
                                startAnimation()
                            }
                        }

                        override fun onError() {}
                    })
        }
    }

    init {
        gravity = Gravity.CENTER
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(Cxt.getColor(R.color.color_29000000))
        // An empty listener makes the overlay clickable, so taps are consumed here instead of
        // passing to views underneath.
        setOnClickListener { }
    }

    fun showLotteryLoading(show: Boolean) {
        loadingRequested = show
        // The first read of lotteryLoading creates the image view and begins decoding; the parent
        // check attaches it only once.
        if (lotteryLoading.parent == null) {
            removeView(lotteryLoading)
            addView(lotteryLoading)
        }
        if (show) {
            lotteryLoading.startAnimation()
        } else {
            lotteryLoading.stopAnimation()
        }
    }

}
