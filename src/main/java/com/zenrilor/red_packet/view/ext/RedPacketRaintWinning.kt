/*
 * Extension functions on LiveRoomActivity fetch a red-packet lottery result. After a random 0.5–1
 * s delay they either show the gift dialog, hand off to an IM-triggered fetch, or start a
 * one-second countdown that waits for an IM refresh. They share activity state: actionId (0 means
 * no pending draw), isIMLottery, timeAccount and mDownLotteryTask. When a result is settled, the
 * loading view is hidden and actionId is reset to 0.
 */
package com.zenrilor.red_packet.view.ext

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.ext.showGiftDialog
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.util.logDebug
import com.net.network.chick.room.GetRedPacketRequest
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * 获取中奖红包结果
 */
fun LiveRoomActivity.getRedPacketResult(actionId: Int) {
    // An actionId of 0 means there is no draw to query, so nothing is requested and no loading is
    // shown.
    if (actionId == 0) return
    showLotteryLoading(true)
    //延迟0.5-1秒发起请求
    runDelayedOnUiThread(Random.nextLong(500L, 1000L)) {
        apiSpiceMgr.executeKt(GetRedPacketRequest(actionId, 1), success = {
            if (it.isSuccess()) {
                // isEnd means the server has settled the draw, so only then is the real result
                // shown and actionId cleared.
                if (it.data.isEnd) {
                    logDebug("--------------->getRedPacketResult")
                    showLotteryLoading(false)
                    showGiftDialog(it.data)
                    this.actionId = 0
                } else {
                    // The draw is not yet settled. In IM mode one more fetch is made; otherwise
                    // the countdown just waits for imNotifyRefreshRedPacketResult to cancel it.
                    if (isIMLottery) {
                        //获取IM通知中奖
                        imNotifyGetRedPacketResult(actionId)
                    } else {
                        //滚动结束 开始倒计时等待结果
                        timeAccount = 20
                        startDownGetLottery()
                    }
                }
            } else {
                // A failed response ends the draw with a null dialog and clears actionId.
                showLotteryLoading(false)
                showGiftDialog(null)
                this.actionId = 0
            }
        }, error = {
            showLotteryLoading(false)
            showGiftDialog(null)
            this.actionId = 0
        })
    }
}

/**
 * 获取IM 消息中的中奖信息
 */
fun LiveRoomActivity.imNotifyGetRedPacketResult(actionId: Int) {
    // Both the passed and the stored ids are 0, so no draw is pending and only the flag and the
    // loading view are reset.
    if (actionId == 0 && this.actionId == 0) {
        isIMLottery = false
        showLotteryLoading(false)
        return
    }
    logDebug("-----------------imNotifyGetRedPacketResult:${actionId}")
    runDelayedOnUiThread(Random.nextLong(500L, 1000L)) {
        apiSpiceMgr.executeKt(GetRedPacketRequest(actionId, 1), success = {
            if (it.isSuccess()) {
                if (it.data.isEnd)
                    showGiftDialog(it.data)
                else showGiftDialog(null)
            } else showGiftDialog(null)
        }, error = {
            showGiftDialog(null)
        }, finally = {
            isIMLottery = false
            showLotteryLoading(false)
            this.actionId = 0
        })
    }
}

/**
 * Acts only while the countdown is running: it cancels the countdown and fetches the result
 * instead, so a notice arriving after the countdown has ended does nothing.
 */
fun LiveRoomActivity.imNotifyRefreshRedPacketResult(actionId: Int) {
    //1、只有在领取中，等在领取结果
    if (mDownLotteryTask != null) {
        mDownLotteryTask?.dispose()
        mDownLotteryTask = null
        imNotifyGetRedPacketResult(actionId)
    }
}

/**
 * 是否正在显示抽奖加载
 */
fun MeiCustomBarActivity.isShowLotteryLoading(): Boolean {
    // Returns false when the activity is not a LiveRoomActivity or has no loading view.
    return (this as? LiveRoomActivity)?.lotteryLoadingView?.visibility == View.VISIBLE
}

/**
 * Makes one fetch with no delay. The dialog appears only for a settled success, loading is hidden
 * either way, and actionId is left unchanged.
 */
fun LiveRoomActivity.saveWinningResultGetRedPacket(actionId: Int) {
    apiSpiceMgr.executeKt(GetRedPacketRequest(actionId, 1), success = {
        if (it.isSuccess() && it.data.isEnd) {
            showGiftDialog(it.data)
        }
    }, finally = {
        showLotteryLoading(false)
    })
}

/**
 * 显示转圈圈动画
 */
fun MeiCustomBarActivity.showLotteryLoading(isLoading: Boolean) {
    // The change is applied 100 ms later; hiding the loader also clears isRunRedPacket.
    runDelayedOnUiThread(100) {
        if (!isLoading)
            (this as? LiveRoomActivity)?.apply {
                isRunRedPacket = false
            }
        (this as? LiveRoomActivity)?.lotteryLoadingView?.showLotteryLoading(isLoading)
        (this as? LiveRoomActivity)?.lotteryLoadingView?.isVisible = (isLoading)
    }
}

/**
 * 滚动结束后开始倒计时，每秒递减一次
 * 1、倒计时结束仍无结果时，自动结束
 */
@SuppressLint("CheckResult")
fun LiveRoomActivity.startDownGetLottery() {
    // A running countdown is never restarted, so its stored Disposable is not overwritten.
    if (mDownLotteryTask != null) return
    Observable.interval(1, TimeUnit.SECONDS)
        .doOnSubscribe {
            //保存倒计时任务
            mDownLotteryTask = it
        }
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeBy {
            // With timeAccount 20, twenty ticks bring it to 0 and the 21st tick (about 21 s in)
            // ends the wait with a null dialog.
            if (timeAccount > 0) {
                timeAccount--
            } else {
                if (isIMLottery) {
                    // In IM mode the wait ends only when timeAccount is exactly 0.
                    if (timeAccount == 0) {
                        showLotteryLoading(false)
                        mDownLotteryTask?.dispose()
                        mDownLotteryTask = null
                        showGiftDialog(null)
                        this.actionId = 0
                    }
                } else {
                    showLotteryLoading(false)
                    mDownLotteryTask?.dispose()
                    mDownLotteryTask = null
                    showGiftDialog(null)
                    this.actionId = 0
                }
            }
        }
}
