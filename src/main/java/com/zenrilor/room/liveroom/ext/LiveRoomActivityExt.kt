/*
 * Extension functions on LiveRoomActivity that run a red-packet rain event in a live room and send
 * room join and like messages. startGetRedPacketInfo polls getRedPacketInfo every five seconds.
 * Each poll preloads the next cover image and then stops polling, starts the rain or re-syncs the
 * countdown. startRedPacketRain chooses a full or a mini countdown from the remaining seconds.
 * openRedPacket caches its result in MMKV under OPEN_RED_PACKET plus the broadcast id, and the
 * gift dialogs show that result and then clear it; activity fields such as mTask, actionId,
 * mIsRunRain and isOpenRedPacket link these calls.
 */
package com.zenrilor.room.liveroom.ext

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SplitText
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.getMMKV
import com.zenrilor.orc.util.save.hasKeyMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.orc.util.save.removeValuesForKeys
import com.zenrilor.red_packet.view.dialog.showReceiveGiftDialog
import com.zenrilor.red_packet.view.dialog.showStartRedPacketDialog
import com.zenrilor.red_packet.view.ext.saveWinningResultGetRedPacket
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.manager.liveSendJoinGroupMsg
import com.zenrilor.room.manager.liveSendLikeMsg
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.CustomDialogFragment
import com.zenrilor.wood.util.logDebug
import com.net.MeiUser
import com.net.model.chick.room.GetRedPacketInfoResult
import com.net.model.chick.room.GiftRedPacketResult
import com.net.network.chick.room.GetRedPacketInfoRequest
import com.net.network.chick.room.GetRedPacketRequest
import com.trello.rxlifecycle3.android.ActivityEvent
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Keys for putValue in getRedPacketInfo; KEY_ACTION_RULE stores the whole result object, not only
 * the rule text.
 */
const val KEY_ACTION_REMARK = "KEY_ACTION_REMARK"
const val KEY_ACTION_RULE = "KEY_ACTION_RULE"
const val KEY_IS_FIRST_SHOW_SEAT = "KEY_IS_FIRST_SHOW_SEAT"

/**
 * 校准下落时间
 */
fun LiveRoomActivity.adjustingRainDownTime(time: Int) = mDownTimeView.adjustingDownTime(time)
/**
 * 首次进行获取红包
 */
fun LiveRoomActivity.firstGetRedPacketInfo(actionId: Int) {
    // Polling starts only if the reply has a nonzero action id, the broadcast needs payment and
    // verifyType is not 1; it uses the returned action id, not the argument.
    apiSpiceMgr.executeKt(GetRedPacketInfoRequest(actionId, broadcastInfo.id), {
        if (it.isSuccess && it.data.actionId != 0 && broadcastInfo.isNeedToPay && broadcastInfo.verifyType != 1) {
            startGetRedPacketInfo(it.data.actionId)
        }
    })
}

/**
 * 获取红包
 */
fun LiveRoomActivity.getRedPacketInfo(actionId: Int) {
    apiSpiceMgr.executeKt(GetRedPacketInfoRequest(actionId, broadcastInfo.id), {
        if (it.isSuccess) {
            if (!it.data.redbagImage.isNullOrEmpty()) {
                // The cover URL is kept on the activity and preloaded through Glide so it is
                // already cached when the next rain shows it.
                redCoverImage = it.data.redbagImage ?: ""
                //需要对下一个背景进行预下载
                Glide.with(this@getRedPacketInfo).load(redCoverImage).preload()
            }

            // A negative start time or a zero action id disposes mTask and nulls it; only then can
            // startGetRedPacketInfo, which returns early while mTask is set, start a new poll.
            if (it.data.startRemainingTime.toInt() < 0 || it.data.actionId == 0) {// 无有效活动，停止轮询
                mTask?.dispose()
                mTask = null
                isRunRedPacket = false
            } else if (it.data.startRemainingTime > 0 && it.data.startRemainingTime <= it.data.countdownSecTime && it.data.durationSecTime > 0 && it.data.actionId != 0) {
                // Reached only when the remaining time is positive, no larger than
                // countdownSecTime, and the duration is positive. With countdownSecTime 10, a
                // remaining time of 15 skips this tick and a remaining time of 8 enters.
                this.actionId = it.data.actionId
                // mIsRunRain stops a second start. Later polls only recalibrate the running
                // countdown with the fresh remaining seconds.
                if (!mIsRunRain) {
                    startRedPacketRain(it.data.startRemainingTime.toInt(), it.data.durationSecTime, it.data)
                    mIsRunRain = true
                } else {
                    adjustingRainDownTime(it.data.startRemainingTime.toInt())
                }
            }
            if (!it.data.actionRemark.isNullOrEmpty()) {
                putValue(KEY_ACTION_REMARK, it.data.actionRemark ?: "")
            }
            if (!it.data.actionRule.isNullOrEmpty()) {
                putValue(KEY_ACTION_RULE, it.data)
            }
        } else {
            isRunRedPacket = false
        }
    }, {
        // On a request error the action id is reset to 0 and isRunRedPacket is cleared, but the
        // interval subscription is left as it is.
        this.actionId = 0
        isRunRedPacket = false
    }, {})
}

/**
 * 关闭弹框
 */
fun LiveRoomActivity.hideDialog() {
    // Both dialogs are dismissed on the UI thread, and the explain-view visibility event fires 500
    // ms later, after the dismissal.
    runOnUiThread {
        (supportFragmentManager.findFragmentByTag("ActivityExplainDialog") as? CustomDialogFragment)?.dismiss()
        (supportFragmentManager.findFragmentByTag("ReceiveGiftDialog") as? CustomDialogFragment)?.dismiss()
        window.decorView.postDelayed({
            postAction("LOOK_EXPLAIN_VISIBLE_VIEW", false)
        }, 500)
    }
}

/**
 * 初始化blurView
 */
fun LiveRoomActivity.initBlurView(){
    findViewById<BlurView>(R.id.blur_view).apply {
        // The blur is visible only when verifyType is 1, the same case in which
        // firstGetRedPacketInfo does not start polling. It samples the decor view at radius 3 and
        // updates automatically.
        visibility = if (broadcastInfo.verifyType != 1) View.GONE else View.VISIBLE
    }
            .setupWith(window?.decorView as ViewGroup)
            .setFrameClearDrawable(window?.decorView?.background)
            .setBlurAlgorithm(RenderScriptBlur(activity))
            .setBlurRadius(3f)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true) // Or false if it's in ScrollView
}

/**
 *  开红包
 */
fun LiveRoomActivity.openRedPacket(){
    isRunOpenRedPacket = true
    // When actionId is null, no request is sent.
    actionId?.run {
        apiSpiceMgr.executeKt(GetRedPacketRequest(this,0), {
            isOpenRedPacket = it.isSuccess
            if (it.isSuccess && it.data != null) {
                // The action id is stamped onto the result before caching, so
                // toLiveRoomReceiveGiftDialog can read it back.
                it.data.actionId = this
                putMMKV(OPEN_RED_PACKET + broadcastInfo.id, it.data!!)
            }
        }, { isOpenRedPacket = false }, {
            // isRunOpenRedPacket is cleared in the final callback, whether the request succeeded or
            // failed.
            isRunOpenRedPacket = false
        })
    }
}

/**
 * checkLogin passes a login flag. The like is sent only when it is true, and the callback fills
 * room, sender and count into the message.
 */
fun LiveRoomActivity.sendFavorMessage(count:Int)=checkLogin(this){
    if (it){
        liveSendLikeMsg(contentId.toString(), CustomType.like, callBack = {
            roomId = contentId.toString()
            senderId = JohnUser.getSharedUser().userID
            this.count = count
        })
    }
}

fun LiveRoomActivity.sendJoinGroupMsg() {
    // The join message needs a logged-in user and a non-empty nickname. content holds one orange
    // line, and newContent splits the nickname and the text into two colours.
    if (JohnUser.getSharedUser().hasLogin() && MeiUser.getSharedUser().nickname != null && MeiUser.getSharedUser().nickname?.isNotEmpty() == true) {
        liveSendJoinGroupMsg(contentId.toString(), callBack = {
            roomId = contentId.toString()
            senderId = JohnUser.getSharedUser().userID
            content = arrayListOf(
                    SplitText(text = "${MeiUser.getSharedUser().nickname ?: ""}来了", color = "#FF7000")
            )
            newContent = arrayListOf(
                    SplitText(text = MeiUser.getSharedUser().nickname ?: "", color = "#5796FF"),
                    SplitText(text = "  来了", color = "#333333")
            )
        })
    }
}

/**
 * 弹出礼物弹框
 */
fun LiveRoomActivity.showGiftDialog(giftInfo: GiftRedPacketResult?) = runOnUiThread {
    // A non-null result goes to showRedPacketRainDialog, which shows it only while isOpenRedPacket
    // is true. A null result shows a fixed fallback dialog and resets the same state.
    if (giftInfo != null) {
        showRedPacketRainDialog(giftInfo)
    } else {
        (supportFragmentManager.findFragmentByTag("ReceiveGiftDialog") as? CustomDialogFragment)?.dismiss()
        //如果为空,使用默认参数
        showReceiveGiftDialog(GiftRedPacketResult().apply {
            this.prizeImage = ""
            this.prizeTypeName = ""
            this.prizeContent = "请在我的-我的红包中查看已中奖信息"
            this.btnText = "确定"
            this.actionTitle = "开奖啦"
        }) {
            postAction("LOOK_EXPLAIN_VISIBLE_VIEW", true)
        }
        isOpenRedPacket = false
        isRunOpenRedPacket = false
        removeValuesForKeys(OPEN_RED_PACKET + broadcastInfo.id)
    }
}

/**
 * 弹出红包雨弹出礼物弹框
 */
fun LiveRoomActivity.showRedPacketRainDialog(giftInfo: GiftRedPacketResult?) = runOnUiThread {
    // The dialog appears only after a successful open. The flags are reset and the cached result
    // is removed so the same result is not shown again.
    if (isOpenRedPacket) {
        (this.supportFragmentManager.findFragmentByTag("ReceiveGiftDialog") as? CustomDialogFragment)?.dismiss()
        giftInfo?.run {
            showReceiveGiftDialog(giftInfo) {
                postAction("LOOK_EXPLAIN_VISIBLE_VIEW", true)
            }
            isOpenRedPacket = false
            isRunOpenRedPacket = false
            removeValuesForKeys(OPEN_RED_PACKET + broadcastInfo.id)
        }
    }
}

/**
 * 启动所有红包雨
 */
fun LiveRoomActivity.startAllRedPacketRain(downTime: Int, durationSecTime: Int, data: GetRedPacketInfoResult? = null) {
    window.decorView.post {
        // The dialog callback supplies the screen position that the countdown view is placed at.
        showStartRedPacketDialog(data) { locationX, locationY ->
            mDownTimeView.run {
                this.durationSecTime = durationSecTime
                this.locationX = locationX
                this.locationY = locationY
                // The full countdown starts two seconds short of downTime, so downTime 10 gives
                // time 8.
                this.time = downTime - 2
                addDownTimeView()
            }
        }
    }
}

/**
 *  显示迷你倒计时
 */
fun LiveRoomActivity.startDownTimeWindowMini(downTime: Int, durationSecTime: Int) {
    window.decorView.post {
        mDownTimeView.run {
            this.durationSecTime = durationSecTime
            this.time = downTime
            // The mini path sets no location and uses downTime unchanged.
            addSkipMoveAnimation()
        }
    }
}

@SuppressLint("CheckResult")
fun LiveRoomActivity.startGetRedPacketInfo(actionId: Int) {
    // Only one poll runs at a time: the call returns when the user is logged out or mTask is
    // already set.
    if (!JohnUser.getSharedUser().hasLogin() || mTask != null) {
        return
    }
    isRunRedPacket = true
    // The first tick fires at once, then every 5 s; the stream is bound to the activity's DESTROY
    // event.
    Observable.interval(0, 5, TimeUnit.SECONDS)
            .doOnSubscribe {
                // mTask is stored on subscribe so getRedPacketInfo can dispose the poll later.
                mTask = it
            }
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks are skipped while the broadcast id is 0.
                if (broadcastInfo.id != 0) {
                    getRedPacketInfo(actionId)
                }
            }
}

/**
 * 开启红包雨
 */
fun LiveRoomActivity.startRedPacketRain(downTime: Int, durationSecTime: Int, data: GetRedPacketInfoResult? = null) {
    // A downTime of 5 gives the full dialog, and 2 gives the mini countdown. At 0 or below, no
    // countdown starts, but hideDialog still runs.
    when {
        downTime > 3 -> {
            logDebug("-------->startRedPacketRain downTime > 3")
            startAllRedPacketRain(downTime, durationSecTime, data)
        }
        downTime in 1..3 -> {
            logDebug("-------->startRedPacketRain1..3")
            startDownTimeWindowMini(downTime, durationSecTime)
        }
    }
    hideDialog()
}
/**
 * 读取已开红包结果并保存中奖记录
 */
fun LiveRoomActivity.toLiveRoomReceiveGiftDialog() {
    // The cached open result for this broadcast is read, and its action id is used to save the
    // winning record; the MMKV key is left in place.
    if (hasKeyMMKV(OPEN_RED_PACKET + broadcastInfo.id)) {
        val key = OPEN_RED_PACKET + broadcastInfo.id
        val result = getMMKV(key, GiftRedPacketResult())
        result?.let {
            //保存中奖结果
            saveWinningResultGetRedPacket(result.actionId)
        }
    }
}
