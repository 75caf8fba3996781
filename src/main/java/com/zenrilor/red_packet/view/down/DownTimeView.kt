/*
 * Plays a countdown animation once from an SVGA asset and, when it ends, passes durationSecTime to
 * back. Before playing, it posts the dismissal of any CustomDialogFragment tagged
 * "ActivityExplainDialog" when the context is a MeiCustomBarActivity.
 */
package com.zenrilor.red_packet.view.down

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.jvm.JvmOverloads

class DownTimeView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * This value does not drive the animation's timing. It is only handed back unchanged when
     * playback finishes.
     */
    var durationSecTime:Int = 0

    var back:(time: Int)->Unit = {}

    init {
        // Inflates view_down_time into this layout. That layout supplies the down_time_hint_iv
        // image that startDownAnimation looks up.
        addView(layoutInflaterKtToParent(R.layout.view_down_time))
    }

    fun startDownAnimation() {
        //1.关闭弹窗
        runOnUiThread {
            ((context as? MeiCustomBarActivity)?.supportFragmentManager?.findFragmentByTag("ActivityExplainDialog") as? CustomDialogFragment)?.dismiss()
        }

        //2.播放动画
        findViewById<SVGAImageView>(R.id.down_time_hint_iv).run {
            // With a single loop, onFinished fires once, after one full playback.
            loops = 1
            callback = object : SVGACallback {
                override fun onFinished() {
                    back(durationSecTime)
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            }
            try {
                // Playback begins only in onComplete, once the asset has been parsed. So back
                // fires after the parse and one full loop.
                SVGAParser.shareParser().decodeFromAssets("down_time_red_packet.svga", object :
                    SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        setVideoItem(videoItem)
                        startAnimation()
                    }

                    override fun onError() {
                    }
                })
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

    }
}
