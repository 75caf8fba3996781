/*
 * Plays a live broadcast and decides, each time playback starts, whether to ask for login, show
 * only a cover image, demand an invite code, play freely, or play a timed free trial that ends in
 * a pay prompt. The trial seconds are kept in `lookTime`, loaded from MMKV in `startPlay` and
 * written back or cleared in `onDestroyView`, under a key made of user id, "look_time" and
 * `broadcastId`. Custom IM messages for this broadcast go through `handleIMEvent`, which updates
 * `broadcastInfo` and the player or the seat list. `initEvent` runs from `onViewCreated` because
 * its listeners look up views through `requireView`.
 */
package com.zenrilor.room.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hpplay.sdk.source.process.LelinkSdkManager
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.LiveStateData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenrilor.dialog.InviteCodeDialog
import com.zenrilor.login.toLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.getIntMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.save.removeValuesForKeys
import com.zenrilor.room.BaseRoomActivity
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.view.WarmPromptView
import com.zenrilor.superplayer.SuperPlayerModel
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.util.logDebug
import com.net.network.chick.room.BroadcastSeatRequest
import com.tencent.imsdk.TIMMessage
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LiveVideoFragment : BaseVideoFragment() {
    /**
     * Calls `requireView`, so it is only valid between `onCreateView` returning the layout and the
     * view being destroyed.
     */
    override fun getSuperVodPlayerView(): SuperPlayerView = requireView().findViewById(R.id.super_player_view)


    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        // First access creates the lazy IM listener, which is then tied to this fragment's
        // lifecycle.
        checkNewEvent.bindEventLifecycle(this)

        superVodPlayerView.setPlayerViewCallback(this@LiveVideoFragment)
        // The prompt button type picks the action: 0 opens login, 1 first switches to window mode
        // and shows the pay dialog after 1000 ms, and any other value shows the pay dialog at
        // once.
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).setOnclickBtnListener(object :
                WarmPromptView.ClickBtnListener {
            override fun clickBtn(type: Int) {
                if (type == 0) {
                    activity?.toLogin()
                } else if (type == 1) {
                    //横屏支付
                    superVodPlayerView.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                    //延时一秒，退出横屏需要一点时间
                    superVodPlayerView.postDelayed({
                        activity?.showLivePayDialog(broadcastInfo.pineapplePrice, 1, broadcastId)
                    }, 1000)
                } else {
                    activity?.showLivePayDialog(broadcastInfo.pineapplePrice, 1, broadcastId)
                }
            }
        })

        // Expects a seat whose `seatId` equals the index. The seat's video only plays while trial
        // time remains or the broadcast is paid; for example, with `freeDuration` 60 and
        // `lookTime` 60 on an unpaid broadcast the selection is ignored.
        bindAction<Int>("broadcast_select_seat") { index ->
            val localSeat = broadcastInfo.seats.orEmpty().first {
                it.seatId == index
            }
            if (lookTime < broadcastInfo.freeDuration || broadcastInfo.hasPay) playNewVideo(
                    localSeat.items.orEmpty(), localSeat.orientation.orEmpty()
            )
        }

        // Only a true value hides the prompt; false or null leaves it as it is.
        bindAction<Boolean>("changLogin") { isLogin ->
            if (isLogin == true) {
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
            }
        }
    }

    private val checkNewEvent: IMAllEventManager by lazy {

        object : IMAllEventManager() {
            override fun onNewMessages(msgs: List<TIMMessage>?): Boolean {

                // Messages that do not map to a `CustomMessage` are dropped, and so are deleted
                // ones and those whose peer is not this broadcast's id as a string.
                val msgList = msgs.orEmpty().mapNotNull {
                    it.mapToMeiMessage() as? CustomMessage
                }
                msgList.filter {
                    !it.isDeleted
                }.filter {
                    it.peer == broadcastInfo.id.toString()
                }.forEach {
                    handleIMEvent(it)
                }

                // Returns the superclass result, so handling here does not change what the
                // listener reports.
                return super.onNewMessages(msgs)
            }
        }

    }

    /// 处理IM 事件
    fun handleIMEvent(message: CustomMessage) {
        val type = message.customMsgType
        "im_handleIMEvent: ${type.name}".logDebug()
        when (type) {
            CustomType.upstreamStart -> {

                // Acting only on a change means repeated `upstreamStart` messages trigger a single
                // room-info request.
                if (broadcastInfo.broadcastState != 1) {
                    broadcastInfo.broadcastState = 1
                    (activity as? BaseRoomActivity)?.requestRoomInfo()
                }
            }
            CustomType.seatUpdate -> {
                apiSpiceMgr.executeToastKt(BroadcastSeatRequest(broadcastInfo.id)) {
                    if (it.isSuccess) {
                        val lelink = LelinkSdkManager.getInstance()
                        // The new seat list is posted only when the request succeeds and Lelink
                        // has no connections (null or empty).
                        if (lelink.connectInfos.isNullOrEmpty()) {
                            postAction("broadcast_seat_change", it.data?.seats.orEmpty())
                        }
                    }
                }
            }
            CustomType.liveState -> {
                // The state falls back to 0 when the payload is not a `LiveStateData.Result` or
                // carries no data.
                broadcastInfo.broadcastState = (message.customInfo as? LiveStateData.Result)?.data?.state ?: 0
                superVodPlayerView.switchLiveState()
            }
            else -> {

            }
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_live_video, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Unpaid viewers keep their used trial seconds for the next visit. After payment the key
        // is removed, so it starts again from 0 if needed.
        if (!broadcastInfo.hasPay) {
            putMMKV("${JohnUser.getSharedUser().userIDAsString}look_time${broadcastId}", lookTime)
        } else {
            removeValuesForKeys("${JohnUser.getSharedUser().userIDAsString}look_time${broadcastId}")
        }
    }


    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because `initEvent` finds views with `requireView`.
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    override fun startPlay() {
        // The first branch that matches wins, so a logged-out user gets the login prompt whatever
        // the broadcast state or type.
        when {
            !JohnUser.getSharedUser().hasLogin() -> {
                requireView().findViewById<View>(R.id.warm_prompt_mask).visibility = View.VISIBLE
                "LiveVideoFragment:true".logDebug()
                // A price of 0 gives a login-only tip; any other price gives a tip that names
                // `freeDuration` seconds.
                val tips = when (broadcastInfo.price) {
                    0 -> "您尚未登录，请登录后观看直播"
                    else -> "请登录后试看${broadcastInfo.freeDuration}秒"
                }
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask)
                        .refreshView(tips, Cxt.getStr(R.string.immediate_login))
                superVodPlayerView.mLockScreen = true
            }
            broadcastInfo.broadcastState == 2 -> {
                // Loads a model carrying only the placeholder image and then stops the player, so
                // the cover shows with no stream.
                superVodPlayerView.playWithModel(SuperPlayerModel().apply {
                    placeholderImage = broadcastInfo.image
                })
                superVodPlayerView.mSuperPlayer.stop()

            }
            broadcastInfo.broadcastType == 1 && !broadcastInfo.hasPay -> {
                val prompt = requireView().findViewById<View>(
                        R.id.warm_prompt_mask
                )
                prompt.visibility = View.GONE
                superVodPlayerView.mLockScreen = true
                superVodPlayerView.playWithModel(SuperPlayerModel().apply {
                    placeholderImage = broadcastInfo.image
                })
                val mInviteCodeDialog = InviteCodeDialog()
                mInviteCodeDialog.broadcastId = broadcastInfo.id
                mInviteCodeDialog.companyInfo = broadcastInfo.companyInfo
                // A true result reloads room info, which can lead to `startPlay` running again; a
                // false result closes the hosting activity.
                mInviteCodeDialog.back = {
                    if (it) {
                        (mInviteCodeDialog.activity as? BaseRoomActivity)?.requestRoomInfo()
                    } else {
                        mInviteCodeDialog.activity?.finish()
                    }
                }
                mInviteCodeDialog.show(childFragmentManager, "InviteCodeDialog")

            }
            else -> {
                superVodPlayerView.mLockScreen = false
                requireView().findViewById<View>(
                        R.id.warm_prompt_mask
                ).visibility = View.GONE
                "LiveVideoFragment:false".logDebug()
                // Disposes any earlier ticker so that repeated `startPlay` calls never run two
                // counters at once.
                timeTask?.dispose()
                lookTime = getIntMMKV(
                        "${JohnUser.getSharedUser().userIDAsString}look_time${broadcastId}", 0
                )
                if (broadcastInfo.hasPay) {
                    super.startPlay()
                } else {
                    // Trial time remains only while `freeDuration` is greater than `lookTime`.
                    // With 60 and 45 playback starts and ticks; with 60 and 60 the pay prompt
                    // appears at once.
                    if (broadcastInfo.freeDuration > lookTime) {
                        super.startPlay()
                        // Ticks once a second on the main thread and stops at DESTROY_VIEW.
                        // `doOnSubscribe` stores the Disposable so the ticker can be cancelled
                        // early.
                        Observable.interval(
                                1, TimeUnit.SECONDS
                        ).doOnSubscribe {
                            timeTask = it
                        }.compose(
                                bindUntilEvent(FragmentEvent.DESTROY_VIEW)
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                            // Skips ticks that arrive after the fragment has been detached.
                            if (!isAdded) return@subscribe

                            // Only seconds in the PLAYING state count, so pausing or buffering
                            // uses no trial time. `lookTime` is reported as both progress and
                            // duration.
                            if (superVodPlayerView.mSuperPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING) {
                                lookTime++
                                superVodPlayerView.mSuperPlayerObserver.onPlayProgress(
                                        lookTime, lookTime
                                )
                                // Stops on reaching exactly `freeDuration`: with 60, the tick that
                                // moves `lookTime` from 59 to 60 disposes the ticker and shows the
                                // prompt.
                                if (!broadcastInfo.hasPay && lookTime == broadcastInfo.freeDuration) {
                                    timeTask?.dispose()
                                    showPromptView()
                                }
                            }

                        }
                    } else {
                        showPromptView()
                    }
                }

            }
        }
    }

    /**
     * The running trial ticker, or null before the first one; `startPlay` and the ticker itself
     * dispose it.
     */
    private var timeTask: Disposable? = null

    // Pauses and locks the player and shows the paid-live prompt once the free trial is used up
    private fun showPromptView() {
        "LiveVideoFragment:false".logDebug()
        // Reached both from the ticker when the trial runs out and from `startPlay` when saved
        // time already covers the trial.
        superVodPlayerView.onPause()
        superVodPlayerView.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        superVodPlayerView.mLockScreen = true
        val prompt = requireView().findViewById<View>(R.id.warm_prompt_mask)
        prompt.visibility = View.VISIBLE
        // The text names the trial length in seconds, and the button carries the buy label.
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView(
                "收费直播，试看${broadcastInfo.freeDuration}s结束", Cxt.getStr(R.string.immediate_buy)
        )
    }

    /**
     * Trial seconds watched for this broadcast. It is read by the seat selection handler and
     * persisted in `onDestroyView`.
     */
    var lookTime = 0
}
