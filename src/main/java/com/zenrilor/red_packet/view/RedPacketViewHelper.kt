/*
 * Shows a timed gift rain over an activity by stacking a dimmed full-screen background, a
 * countdown label and a falling-item surface view onto the window's decor view.
 * launchGiftRainRocket rejects a second launch while one is running, stores the listener and
 * duration, then giftRain builds the views and starts a once-per-second countdown. When the count
 * reaches zero, the timer is disposed and the surface view is told to stop sending. Its
 * StopListener, a GiftRainStopListener, later removes the three views. The activity is held weakly
 * and re-read on each use.
 */
package com.zenrilor.red_packet.view

import android.annotation.SuppressLint
import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * description:	红包界面管理类
 */
class RedPacketViewHelper (activity: Activity? = null) {
    /**
     * A weak reference keeps the helper from holding the activity alive, so each use calls get()
     * again.
     */
    internal val mActivityWr: WeakReference<Activity?> = WeakReference<Activity?>(activity)
    /**
     * Built on first access; dp values become pixels through density, so at density 3 the label is
     * 84px tall.
     */
    internal val mDownText: RoundTextView by lazy {
        val activity = mActivityWr.get()
        RoundTextView(activity).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (28 * resources.displayMetrics.density).toInt()
            ).apply {
                topMargin = (32 * resources.displayMetrics.density).toInt()
                marginStart = (24 * resources.displayMetrics.density).toInt()
            }.also {
                gravity = Gravity.TOP or Gravity.LEFT
            }
            setIncludeFontPadding(false)
            gravity = Gravity.CENTER
            val padding = 12F
            // Vertical padding is one sixth of horizontal: 12dp at the sides gives 2dp at top and
            // bottom.
            setPadding(
                    (padding * resources.displayMetrics.density).toInt(),
                    ((padding / 6).toFloat() * resources.displayMetrics.density).toInt(),
                    (padding * resources.displayMetrics.density).toInt(),
                    ((padding / 6).toFloat() * resources.displayMetrics.density).toInt()
            )
            val delegate = delegate
            delegate.backgroundColor = Cxt.getColor(R.color.color_333333)
            delegate.cornerRadius = 8
            setTextColor(Cxt.getColor(android.R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            paint.isFakeBoldText = true
        }
    }
    /**
     * 红包倒计时剩余时间
     */
    private var durationSecTime = 0
    /**
     * A non-null value means a countdown is running, which startDownTimeRain uses as its guard.
     */
    private var mTask: Disposable? = null

    internal val bgView by lazy {
        mActivityWr.get()?.run {
            val frameLayout = FrameLayout(this)
            frameLayout.setBackgroundColor(Cxt.getColor(R.color.color_29000000))
            frameLayout
        }
    }


    @SuppressLint("SetTextI18n")
    private fun giftRain(url: String?) {
        // Does nothing once the activity has been collected.
        mActivityWr.get() ?: return
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(mGiftRainView)
        mGiftRainView = FallingSurfaceView(mActivityWr.get(), null, 0, url).apply {
            setRedPacketListener(mGiftRainListener)
        }
        // The view starts transparent. Removing before adding keeps addView from failing on a view
        // that already has a parent, and leaves the background, label and rain view stacked in
        // that order.
        mGiftRainView?.setAlpha(0f)
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(mDownText)
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(bgView)
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.addView(this.bgView)
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.addView(mDownText)
        (mActivityWr.get()?.window?.decorView as? ViewGroup)?.addView(mGiftRainView)
        // The label shows the full duration before the first tick arrives.
        mDownText.text = "$durationSecTime s"
        mGiftRainView?.setFlag(true)
        mGiftRainView?.run()
        mGiftRainView?.mStopListener = GiftRainStopListener(this)
        startDownTimeRain()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun startDownTimeRain() {
        if (mTask != null) return
        // The interval emits first after one second. The chain is bound to activity DESTROY when
        // the activity is a MeiCustomActivity, and passes through unchanged otherwise. Duration 3
        // shows 3, then 2, 1 and 0, and stops on the third tick.
        Observable.interval(1, TimeUnit.SECONDS)
                .doOnSubscribe {
                    mTask = it
                }
                //防止内存泄漏
                .compose<Long>((mActivityWr.get() as? MeiCustomActivity)?.bindUntilEvent(ActivityEvent.DESTROY)
                        ?: ObservableTransformer<Long, Long> { it })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    if (durationSecTime != 0) {
                        // This decrements only while the count is positive, so a duration of 0
                        // stops on the first tick.
                        durationSecTime--
                    }
                    mDownText.text = "$durationSecTime s"
                    if (durationSecTime == 0) {
                        // Clearing mTask lets a later launch start a new timer.
                        mTask?.dispose()
                        mTask = null
                        stopSendRedPacket()
                        // Cleared last, so a new launch is accepted only after this rain's timer
                        // has ended.
                        mIsGiftRaining = false
                    }
                }
    }

    private var mIsGiftRaining = false

    /**
     * Returns false with no other effect while a rain is running, and true once a new rain has
     * been started.
     */
    fun launchGiftRainRocket(durationSecTime: Int, url: String?, giftRainListener: GiftRainListener?): Boolean {
        if (mIsGiftRaining) {
            return false
        } else {
            mIsGiftRaining = true
        }
        mGiftRainListener = giftRainListener
        giftRainListener?.startLaunch()
        this.durationSecTime = durationSecTime
        giftRain(url)
        return true
    }

    /**
     * This only signals the view to stop sending. The views are removed through its StopListener.
     */
    private fun stopSendRedPacket() {
        mGiftRainView?.stopSendRedPacket()
    }


    /**
     * Internal, so GiftRainStopListener can read it.
     */
    internal var mGiftRainView: FallingSurfaceView? = null
    internal var mGiftRainListener: GiftRainListener? = null

    /**
     * startLaunch is called on launch and stopRedPacketRain by GiftRainStopListener; the listener
     * is also handed to the falling view.
     */
    interface GiftRainListener {
        fun startLaunch()
        fun startRain()
        fun clickFirstRedPacket()
        fun stopRedPacketRain()
    }

}
