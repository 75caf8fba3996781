/*
 * Shows a countdown to a broadcast's begin time and a reserve or buy button for one
 * BroadcastDetailResult. loadSubscribeView is the entry point: it stores the result, works out the
 * seconds left, shows the view only if that is positive, starts a one-second ticker and sets up
 * the button. Each tick counts downTime down and refreshes the label from beginTime. At zero the
 * ticker writes 00:00:00, calls the Boolean callback once and disposes itself. A button tap, after
 * the login check, passes a state code to the Int callback.
 */
package com.zenrilor.superplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrilor.base.util.shadow.setListShadow
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.orc.util.date.formatLongTimeDown
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_subscribe.view.*
import java.util.concurrent.TimeUnit

class LiveSubscribeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0,
) : FrameLayout(context, attributeSet, def) {
    var detailResult: BroadcastDetailResult? = null
    private var downTime: Long = 0
    var back: (Int) -> Unit = {}
    /**
     * Holds the running ticker so that a new start can cancel the old one.
     */
    private var mTask: Disposable? = null

    init {
        addView(layoutInflaterKtToParent(R.layout.view_subscribe))
        initView()
    }

    // 1: reservable, 2: already reserved, 3: buy, 5: sold out
    private fun getBtnContent(): Int = detailResult?.takeIf { it.canSubscribe }?.run {
        // The takeIf gives 5 when detailResult is null or canSubscribe is false. A null
        // hasSubscribe gives 2, because only an explicit false gives 1.
        if (isNeedToPay) {
            if (detailResult?.hasSubscribe == false) 1 else 2
        } else {
            3
        }
    } ?: 5

    private fun initView() {
        down_time_tv.paint.isFakeBoldText = true
        // Shadow drawn behind the control area.
        view_control.setListShadow(Cxt.getColor(R.color.color_a30333333))
    }

    private fun loadBtnState(back: (Int) -> Unit) {
        setBtnContent()
        // The listener is replaced on each load, and the code is read at tap time, so it follows
        // the current detailResult.
        pay_video_rtv.setOnClickListener {
            if (context.checkLogin()) {
                back.invoke(getBtnContent())
            }
        }
    }

    private fun setBtnContent() {
        // These branches match getBtnContent's codes. The buy branch leaves the background colour
        // as it was.
        if (detailResult?.canSubscribe == true) {
            if (detailResult?.isNeedToPay == true) {
                if (detailResult?.hasSubscribe == false) {
                    pay_video_rtv.text = "立即预约"
                    pay_video_rtv.delegate.backgroundColor = Cxt.getColor(R.color.color_FF6D3D)
                } else {
                    pay_video_rtv.text = "已预约"
                    pay_video_rtv.delegate.backgroundColor = Cxt.getColor(R.color.color_B5B5B5)
                }
            } else {
                pay_video_rtv.text = "抢先购买"
            }
        } else {
            pay_video_rtv.text = "已售罄"
            pay_video_rtv.delegate.backgroundColor = Cxt.getColor(R.color.color_B5B5B5)
        }
    }

    @SuppressLint("CheckResult")
    private fun startDownTime(back: (Boolean) -> Unit = {}) {
        // Cancelling first means repeated loads never leave two tickers running on the same label.
        mTask?.dispose()
        // The first tick comes at once. With downTime 3, ticks at 0, 1 and 2 s bring it to 0, and
        // the tick at 3 s shows 00:00:00 and calls back.
        mTask = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as? MeiCustomBarActivity)?.bindUntilEvent<Long>(ActivityEvent.DESTROY)
                ?: FlowableTransformer<Long, Long> { it })
            .subscribe(object : Consumer<Long?> {
                override fun accept(aLong: Long?) {
                    if (downTime != 0L) {
                        // downTime only counts the remaining ticks; the text comes from beginTime
                        // each time.
                        downTime--
                        down_time_tv.text = detailResult?.let { formatLongTimeDown(it.beginTime) }
                    } else {
                        down_time_tv.text = "00:00:00"
                        back(true)
                        if (mTask?.isDisposed == false) {
                            mTask?.dispose()
                        }
                    }
                }
            })
    }

    /**
     * 加载订阅界面，需要通过 @see BroadcastDetailResult
     */
    fun loadSubscribeView(
        detailResult: BroadcastDetailResult?,
        back: (Boolean) -> Unit = {},
        result: (Int) -> Unit = {},
    ) {
        this.detailResult = detailResult
        // beginTime is epoch milliseconds. For example, a start 90 s from now gives downTime
        // 90. A null detailResult makes this negative, so the view is hidden.
        downTime = ((detailResult?.beginTime ?: 0) - System.currentTimeMillis()) / 1000
        // Sets the label before the first tick arrives.
        down_time_tv.text = detailResult?.let { formatLongTimeDown(it.beginTime) }
        // When the start has already passed, no ticker starts and back is never called.
        if (downTime > 0) {
            visibility = View.VISIBLE
            startDownTime(back)
        } else {
            visibility = View.GONE
        }
        // The button is set up even when the view is hidden.
        loadBtnState(result)
    }
}
