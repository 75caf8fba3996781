/*
 * Shows a hint that hides itself after a 30-second countdown. setIsVisible shows the hint and
 * starts a once-per-second RxJava interval, or hides it and disposes that interval. The ticks are
 * scheduled on the io scheduler and handled on the main thread, where they count down the shared
 * downTime. When the count reaches zero, the subscriber hides the view and disposes its own
 * subscription, stored in mTask.
 */
package com.zenrilor.red_packet.view.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class OpenRedPacketHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attrs, def){

    private var mTask: Disposable? = null
    private var downTime: Long = 30

    init {
        layoutInflaterKtToParent(R.layout.view_red_packet_hint).apply {
            removeAllViews()
            addView(this)
        }
    }

    @SuppressLint("CheckResult")
     private fun startDownTime(back: (flag: Boolean) -> Unit = {}) {
        // Reset on every start so a restarted countdown runs its full length.
        downTime = 30L
        mTask = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as? MeiCustomBarActivity)?.bindUntilEvent<Long>(ActivityEvent.DESTROY)
                ?: FlowableTransformer<Long, Long> { it })
            .subscribe {
                // The first tick fires at once: ticks at 0 s through 29 s take downTime from 30 to
                // 0, and the tick at 30 s hides the view.
                if (downTime == 0L) {
                    visibility = View.GONE
                    // setIsVisible passes no callback, so this calls the empty default there.
                    back(true)
                    if(mTask?.isDisposed == false){
                        mTask?.dispose()
                    }
                } else {
                    downTime--
                }
            }
    }

    fun setIsVisible(isVisible: Boolean) {
        // Starts the countdown when the hint is hidden or has none running, so repeated calls
        // while it shows don't restart it.
        if (isVisible) {
            if (visibility != View.VISIBLE || mTask == null || mTask?.isDisposed == true) {
                mTask?.dispose()
                visibility = View.VISIBLE
                startDownTime()
            }
        } else {
            // Disposing stops pending ticks so a hidden hint is not counted down in the
            // background.
            mTask?.dispose()
            visibility = View.GONE
        }
    }


}
