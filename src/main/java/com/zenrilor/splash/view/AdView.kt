/*
 * Shows a splash ad image with a countdown badge in its top-right corner and reports when the ad
 * ends. loadAd checks the ad's end time, wires the clicks, loads the image and calls
 * startDownTime, whose per-second ticks decrement the shared downTime and refresh the badge. back
 * fires when the count hits zero, when the badge is tapped, or at once for an expired ad; tapping
 * the image stops the timer and passes the ad to clickAd.
 */
package com.zenrilor.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.date.formatTimeS
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.ad.AdBean
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("RtlHardcoded")
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : FrameLayout(context, attrs, def) {

    /**
     * Full-width image that keeps its aspect ratio, capped at screen height minus 126dp so the
     * layout leaves room below it.
     */
    private val mAdImageView by lazy {
        ImageView(context).apply {
            adjustViewBounds = true
            maxHeight = Resources.getSystem().displayMetrics.heightPixels - (126 * context.resources.displayMetrics.density).toInt()
        }
    }
    /**
     * Pill-shaped countdown badge that starts hidden; loadAd shows it only for a positive
     * duration.
     */
    private val mTvDownTime by lazy {
        RoundTextView(context).apply {
            height = (24 * context.resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER
            setTextColor(Cxt.getColor(android.R.color.white))
            delegate.backgroundColor = Cxt.getColor(com.zenrilor.wood.R.color.color_alpha75_black)
            delegate.cornerRadius = (45 * context.resources.displayMetrics.density).toInt()
            setPadding((10 * context.resources.displayMetrics.density).toInt(), 0, (10 * context.resources.displayMetrics.density).toInt(), 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            visibility = View.GONE
        }
    }
    private var downTime = 0L
    /**
     * Tick subscription; each stop path disposes it so later ticks cannot fire back again.
     */
    private var mTask: Disposable? = null

    init {
        removeAllViews()
        // The image is added first, so the badge draws on top of it.
        addView(mAdImageView, LayoutParams(-1, -2))
        addView(mTvDownTime, LayoutParams(-2, -2).apply {
            gravity = Gravity.RIGHT
            marginEnd = (16 * context.resources.displayMetrics.density).toInt()
            topMargin = (24 * context.resources.displayMetrics.density).toInt()
        })
    }

    /**@param back 倒计时结束回调*/
    private fun startDownTime(back: (Boolean) -> Unit = {}) {
        // interval emits its first tick only after one second, so the start value is written here.
        // Example: durationSec 3 is formatted from 3000 ms here, the ticks at one and two seconds
        // show 2 and 1, and back fires on the third tick.
        mTvDownTime.text = "跳过 ${formatTimeS(downTime * 1000)}"
        mTask = Flowable
                .interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as? MeiCustomBarActivity)?.bindUntilEvent<Long>(ActivityEvent.DESTROY)
                    ?: FlowableTransformer<Long, Long> { it })
                .subscribe {
                    // With a zero or negative count, the first tick ends the ad and stops the timer.
                    if (downTime <= 0L) {
                        back(true)
                        if (mTask?.isDisposed == false) mTask?.dispose()
                        return@subscribe
                    }
                    downTime--
                    if (downTime == 0L) {
                        back(true)
                        if (mTask?.isDisposed == false) mTask?.dispose()
                    } else {
                        mTvDownTime.text = "跳过 ${formatTimeS(downTime * 1000)}"
                    }
                }
    }

    /**@param back 广告结束回调
     * @param clickAd 广告点击*/
    fun loadAd(ad: AdBean, back: (Boolean) -> Unit = {}, clickAd: (AdBean) -> Unit = {}) {
        logDebug("endTime----->${ad.image?.endTime}")
        logDebug("current----->${System.currentTimeMillis() / 1000}")
        logDebug("isVisibleAd----->${(ad.image?.endTime ?: 0L) >= System.currentTimeMillis() / 1000}")
        // endTime is in epoch seconds; an ad without an image counts as end time 0 and is treated
        // as expired.
        if ((ad.image?.endTime ?: 0L) >= System.currentTimeMillis() / 1000) {
            mTvDownTime.setOnClickListener {
                // The countdown is stopped before reporting the end, so no later tick calls back a
                // second time.
                if (mTask?.isDisposed == false) mTask?.dispose()
                back(true)
            }
            mAdImageView.setOnClickListener {
                if (mTask?.isDisposed == false) mTask?.dispose()
                clickAd(ad)
            }
            mAdImageView.glideDisplay(ad.image?.imageUrl ?: "")
            downTime = ad.image?.durationSec ?: 0
            mTvDownTime.visibility = if (downTime <= 0) View.GONE else View.VISIBLE
            startDownTime(back)
        } else {
            // Expired ads finish at once, with no image load or timer.
            back(true)
        }
    }
}
