package com.zenrilor.room.liveroom.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.hpplay.sdk.source.process.LelinkSdkManager
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.custom.chick.LiveStateData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.message.CustomMessage
import com.zenrilor.dialog.showInviteCodeDialog
import com.zenrilor.dialog.showSignInDialog
import com.zenrilor.login.toLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.getIntMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.save.removeValuesForKeys
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.view.WarmPromptView
import com.zenrilor.superplayer.SuperPlayerModel
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.view.LiveFinishView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.Comment
import com.net.model.user.UserInfoBase
import com.net.network.chick.room.BroadcastSeatRequest
import com.trello.rxlifecycle3.android.FragmentEvent
import com.tencent.imsdk.TIMMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveVideoFragment : BaseVideoFragment() {

    private var isShowChecking = false

    private var lookTime = 0

    private var timeTask: Disposable? = null

    private val checkNewEvent by lazy {
        object : IMAllEventManager() {
            override fun onNewMessages(msgs: List<TIMMessage>?): Boolean {
                (msgs ?: emptyList())
                    .mapNotNull { it.mapToMeiMessage() as? CustomMessage }
                    .filter { !it.isDeleted }
                    .filter { it.peer == broadcastInfo.id.toString() }
                    .forEach { handleIMEvent(it) }
                // Returns the base result so other listeners still see the messages.
                return super.onNewMessages(msgs)
            }
        }
    }

    private fun handleIMEvent(message: CustomMessage) {
        logDebug("im_handleIMEvent: ${message.customMsgType.name}")
        when (message.customMsgType) {
            CustomType.seatUpdate -> {
                apiSpiceMgr.executeToastKt(BroadcastSeatRequest(broadcastInfo.id), {
                    // Seat changes are broadcast only when there are no Lelink connections.
                    if (it.isSuccess() && LelinkSdkManager.getInstance().connectInfos.isNullOrEmpty()) {
                        //更新房间 当没开启dlna时
                        postAction("broadcast_seat_change", it.data?.seats ?: emptyList<BroadcastDetailResult.Seat>())
                    }
                })
            }
            CustomType.liveState -> {
                // Missing or mistyped data resets the state to 0.
                val data = (message.customInfo as? LiveStateData.Result)?.data
                broadcastInfo.broadcastState = data?.state ?: 0
                getSuperVodPlayerView()?.switchLiveState()
                requireView().findViewById<LiveFinishView>(R.id.live_finish).loadBg(broadcastInfo.seats.firstOrNull()?.preview
                        ?: "")
                requireView().findViewById<LiveFinishView>(R.id.live_finish).visibility = if (broadcastInfo.broadcastState == 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            CustomType.upstreamStart -> {
                // Only the first upstreamStart in a row changes the state and reloads the room, so
                // duplicate messages send no extra requests.
                if (broadcastInfo.broadcastState != 1) {
                    broadcastInfo.broadcastState = 1
                    (activity as? BaseRoomActivity)?.requestRoomInfo()
                }
            }
            CustomType.barrage -> {
                val data = message.customInfo?.data
                if (data is BarrageData) {
                    getSuperVodPlayerView()?.sendDanmaku(Comment().apply {
                        content = data.content
                        user = UserInfoBase().apply { userId = data.senderId }
                    })
                }
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        checkNewEvent.bindEventLifecycle(this)
        getSuperVodPlayerView()?.setPlayerViewCallback(this@LiveVideoFragment)
        setLockScreen(true)
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).onclickBtnListener = (object : WarmPromptView.ClickBtnListener {
            override fun clickBtn(type: Int) {
                // Button types are 0 for login, 1 to leave fullscreen and then pay after 1000 ms,
                // 3 to return, and any other value to pay directly.
                when (type) {
                    0 -> {
                        activity?.toLogin()
                    }
                    1 -> {
                        getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                        getSuperVodPlayerView()?.postDelayed({
                            activity?.showLivePayDialog(broadcastInfo.pineapplePrice, 1, broadcastId) { isSuc, code ->
                                if (isSuc || code != 0) {
                                    (activity as? BaseRoomActivity)?.requestRoomInfo()
                                }
                            }
                        }, 1000)
                    }
                    3 -> {
                        onClickSmallReturnBtn()
                    }
                    else -> {
                        activity?.showLivePayDialog(broadcastInfo.pineapplePrice, 1, broadcastId) { isSuc, code ->
                            if (isSuc || code != 0) {
                                (activity as? BaseRoomActivity)?.requestRoomInfo()
                            }
                        }
                    }
                }
            }
        })
        // Starts hidden; startPlay and liveState messages decide whether it shows.
        requireView().findViewById<LiveFinishView>(R.id.live_finish).visibility = View.GONE
        requireView().findViewById<LiveFinishView>(R.id.live_finish).loadBack {
            if (it) {
                onClickSmallReturnBtn()
            }
        }
        requireView().findViewById<ImageView>(R.id.video_bg_back_iv).setOnClickListener {
            onClickSmallReturnBtn()
        }
        //广播事件：用户选择座位(切换座位)
        bindAction<Int?>("broadcast_select_seat") { selectedSeatId ->
            val seat = (broadcastInfo.seats ?: emptyList()).first { it.seatId == selectedSeatId }
            if (seat != null && JohnUser.getSharedUser().hasLogin()) {
                currentSeatId = seat.seatId
                val playerView = getSuperVodPlayerView()
                // The new seat's stream starts only if the live has not ended and the viewer is
                // still inside the trial or isNeedToPay() is true.
                if (playerView != null && !playerView.isLiveEnd() && (lookTime < broadcastInfo.freeDuration || broadcastInfo.isNeedToPay())) {
                    playNewVideo(seat.items ?: emptyList(), seat.orientation ?: "", true)
                }
                // State 3 keeps its current player mode when seats change.
                if (broadcastInfo.broadcastState != 3) {
                    getSuperVodPlayerView()?.switchLiveState()
                }
            }
        }

        //广播事件：试看结束
        bindAction<Any?>("try_look_five_minutes") {
            getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            getSuperVodPlayerView()?.mLockScreen = true
            if (!JohnUser.getSharedUser().hasLogin()) {
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
                // Integer division gives whole minutes: freeDuration 90 shows "1". The prompt in
                // showPromptView shows raw seconds instead.
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("你已试看" + broadcastInfo.freeDuration / 60 + "分钟，请登录后继续观看", Cxt.getStr(R.string.immediate_login))
            } else if (!broadcastInfo.isNeedToPay() && broadcastInfo.price > 0) {
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("你已试看" + broadcastInfo.freeDuration / 60 + "分钟，如需继续观看请购买本视频", Cxt.getStr(R.string.immediate_buy))
            }
        }
        //广播事件：登录状态变化
        bindAction<Boolean?>("changLogin") {
            // A logout pauses playback and locks the player in window mode.
            if (it == true) {
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
            } else {
                getSuperVodPlayerView()?.onPause()
                getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                getSuperVodPlayerView()?.mLockScreen = true
            }
        }
    }


    private fun loadChecking(loadFinish: (Boolean) -> Unit) {
        if (broadcastInfo.checkin?.isCheckin == false) {
            // countDownSec is in seconds, so it is scaled to milliseconds. If it is null, the
            // delay is 0 and the dialog opens right away.
            runDelayedOnUiThread((broadcastInfo.checkin?.countDownSec ?: 0) * 1000L) {
                activity?.showSignInDialog(broadcastInfo) {
                    if (it) {
                        loadFinish(true)
                    } else {
                        // loadFinish(false) runs before the activity is finished, so the caller
                        // still gets the result.
                        loadFinish(false)
                        activity?.finish()
                    }
                }
            }
        } else {
            loadFinish(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_video, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The count is kept only while isNeedToPay() is false; otherwise the key is dropped so an
        // old count cannot cut a later trial short.
        if (!broadcastInfo.isNeedToPay()) {
            putMMKV("${JohnUser.getSharedUser().userIDAsString}look_time$broadcastId", lookTime)
        } else {
            removeValuesForKeys("${JohnUser.getSharedUser().userIDAsString}look_time$broadcastId")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
    }

    fun setLockScreen(screen: Boolean) {
        // Does nothing before the fragment is attached or after it is detached.
        if (!isAdded) return
        getSuperVodPlayerView()?.mLockScreen = screen
    }

    /**
     * Returns null once the fragment is detached, so all the ?. calls on the player become no-ops.
     */
    override fun getSuperVodPlayerView(): SuperPlayerView? {
        return if (isAdded) {
            requireView().findViewById(R.id.super_player_view)
        } else null
    }

    fun onBackPressed(back: (Boolean) -> Unit = {}) {
        if (isAdded) {
            // Fullscreen modes fall back to window mode and report true; every other case,
            // including a detached fragment, reports false.
            when (getSuperVodPlayerView()?.playerMode) {
                SuperPlayerDef.PlayerMode.FULLSCREEN -> {
                    getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                    back(true)
                    return
                }
                SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN -> {
                    getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                    back(true)
                    return
                }
                else -> {}
            }
        }
        back(false)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun startPlay() {
        if (this.isAdded) {
            requireView().findViewById<LiveFinishView>(R.id.live_finish).visibility = if (broadcastInfo.broadcastState == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (!JohnUser.getSharedUser().hasLogin()) {
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
            logDebug("LiveVideoFragment:true")
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView(if (broadcastInfo.price == 0) "您尚未登录，请登录后观看直播" else "请登录后试看${broadcastInfo.freeDuration}秒", Cxt.getStr(R.string.immediate_login))  //未登录
            getSuperVodPlayerView()?.mLockScreen = true
        } else {
            // State 2 means ended. A placeholder model is loaded so the preview image shows, and
            // then the player is stopped.
            if (broadcastInfo.broadcastState == 2) {//结束状态
                getSuperVodPlayerView()?.playWithModel(SuperPlayerModel().apply {
                    placeholderImage = if (currentSeatId != 0) {
                        broadcastInfo.seats.firstOrNull { it.seatId == currentSeatId }?.preview ?: ""
                    } else broadcastInfo.seats.firstOrNull()?.preview ?: ""
                })
                getSuperVodPlayerView()?.mSuperPlayer?.stop()
                requireView().findViewById<LiveFinishView>(R.id.live_finish).loadBg(broadcastInfo.seats.firstOrNull()?.preview
                        ?: "")
            } else {
                // A verifyType of 1 locks the player behind the invite code dialog. Success
                // reloads the room; failure closes it.
                if (broadcastInfo.verifyType == 1) {//有邀请码
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
                    getSuperVodPlayerView()?.mLockScreen = true
                    getSuperVodPlayerView()?.playWithModel(SuperPlayerModel().apply {
                        placeholderImage = broadcastInfo.image
                    })
                    activity?.showInviteCodeDialog(broadcastInfo.id, broadcastInfo.companyInfo) {
                        if (it) {
                            (activity as? LiveRoomActivity)?.requestRoomInfo()
                        } else {
                            activity?.finish()
                        }
                    }
                } else {//无邀请码，检查是否有签到

                    // Forced check-in holds back playback until it succeeds, then reloads the room
                    // info; a refusal closes the room.
                    if (broadcastInfo.checkin?.isCheckin != true && broadcastInfo.checkin?.forceCheckin == true) {
                        loadChecking {
                            if (it) {
                                (activity as? LiveRoomActivity)?.requestRoomInfo()
                            } else {
                                activity?.finish()
                            }
                        }
                    } else {
                        // An optional check-in is offered at most once per fragment instance,
                        // however often startPlay runs.
                        if (!isShowChecking) {
                            isShowChecking = true
                            loadChecking {}
                        }
                        getSuperVodPlayerView()?.mLockScreen = false

                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE

                        logDebug("LiveVideoFragment:false")
                        requireView().findViewById<FrameLayout>(R.id.video_bg).visibility = View.GONE
                        // Disposes any earlier ticker before a new one may start, so repeated
                        // startPlay calls never run two counters adding to lookTime together.
                        timeTask?.dispose()
                        // Restores the trial seconds saved in onDestroyView under a per-user,
                        // per-broadcast key. For example, user 42 and broadcast 7 give
                        // "42look_time7". The value defaults to 0.
                        lookTime = getIntMMKV("${JohnUser.getSharedUser().userIDAsString}look_time$broadcastId", 0)
                        requireView().findViewById<LiveFinishView>(R.id.live_finish).visibility = if (broadcastInfo.broadcastState == 2) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // State 0 plays the notice video or shows the seat preview, state 3 plays
                        // the recording, and any other state plays live under the trial timer.
                        when (broadcastInfo.broadcastState) {
                            0 -> {
                                if (broadcastInfo.hasNoticeVideo) {
                                    startVodPlay()
                                } else {
                                    requireView().findViewById<FrameLayout>(R.id.video_bg).visibility = View.VISIBLE
                                    getSuperVodPlayerView()?.mLockScreen = true
                                    requireView().findViewById<ImageView>(R.id.live_bg).glideDisplay(if (currentSeatId != 0) {
                                        broadcastInfo.seats.firstOrNull { it.seatId == currentSeatId }?.preview ?: ""
                                    } else broadcastInfo.seats.firstOrNull()?.preview ?: "")
                                }
                            }
                            3 -> {
                                startVodPlay()
                            }

                            else -> {
                                if (!broadcastInfo.isNeedToPay()) {
                                    // A stored count already at or past freeDuration skips
                                    // playback and shows the buy prompt at once.
                                    if (broadcastInfo.freeDuration > lookTime) {
                                        super.startPlay()
                                        // 每秒累计播放中的观看时长，到达免费时长后停止并提示
                                        Observable.interval(1, TimeUnit.SECONDS).doOnSubscribe { timeTask = it }.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe {
                                            if (this.isAdded) {
                                                if (getSuperVodPlayerView()?.mSuperPlayer?.playerState == SuperPlayerDef.PlayerState.PLAYING) {
                                                    lookTime++
                                                    getSuperVodPlayerView()?.mSuperPlayerObserver?.onPlayProgress(lookTime.toLong(), lookTime.toLong())
                                                    // The stop test uses equality, so it fires only when
                                                    // lookTime lands exactly on freeDuration; the check
                                                    // at entry already blocks starting at or above it.
                                                    if (!broadcastInfo.isNeedToPay() && lookTime == broadcastInfo.freeDuration) {
                                                        timeTask?.dispose()
                                                        showPromptView()
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        showPromptView()
                                    }

                                } else {
                                    super.startPlay()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showPromptView() {
        logDebug("LiveVideoFragment:false")
        getSuperVodPlayerView()?.onPause()
        getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
        getSuperVodPlayerView()?.mLockScreen = true
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("收费直播，试看${broadcastInfo.freeDuration}s结束", Cxt.getStr(R.string.immediate_buy))
    }

    private fun startVodPlay() {
        // A logged-out viewer of a priced recording is stopped here with a login prompt.
        if (!JohnUser.getSharedUser().hasLogin() && broadcastInfo.price > 0) {
            getSuperVodPlayerView()?.mLockScreen = true
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("收费回放,登录后试看${broadcastInfo.freeDuration / 60}分钟", Cxt.getStr(R.string.immediate_login))
        } else {
            super.startPlay()
            // The prompt is hidden and the player unlocked only when isNeedToPay() is true or a
            // free trial exists.
            if (broadcastInfo.isNeedToPay() || broadcastInfo.freeDuration > 0) {
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
                getSuperVodPlayerView()?.mLockScreen = false
            }
        }
    }
}
