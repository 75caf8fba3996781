/*
 * Runs a video-on-demand playback fragment whose overlay (warm_prompt_mask) blocks viewing until
 * the user logs in or buys the video. onViewCreated calls initEvent, which binds three
 * event-manager handlers (trial ended, login changed, seat selected) and the overlay's button
 * listener. These are bound only once the view exists, because each of them calls requireView.
 * startPlay either shows the login prompt and returns without playing, or plays and may hide the
 * overlay. The seat handler switches video only while the overlay is hidden, so the overlay's
 * visibility is the state that the handlers share.
 */
package com.zenrilor.room.vod.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrilor.login.toLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.vod.BaseVodRoomActivity
import com.zenrilor.room.view.WarmPromptView
import com.zenrilor.superplayer.SuperVodPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R

class VodVideoFragment : BaseVodVideoFragment() {

    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        superVodPlayerView?.setPlayerViewCallback(this)
        //试看5分钟事件
        mEventManager.bind(this, { action: String, obj: Any? ->
            when (action) {
                "try_look_five_minutes" -> {
                    if (obj != null && obj !is Any) {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class," +
                                "post obj class is ${obj.javaClass.simpleName},"
                                + "bind action obj is ${Any::class.java.simpleName}")
                        return@bind
                    }
                    //横竖屏切换
                    superVodPlayerView?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                    // The lock set here is cleared only in startPlay, and only once playback goes
                    // ahead and isNeedToPay is true or freeDuration is positive.
                    superVodPlayerView?.mLockScreen = true
                    // A logged-out user gets the login prompt. A logged-in user gets the buy
                    // prompt only when isNeedToPay is false and the price is positive. In every
                    // other case the overlay is left as it was. The minute count is freeDuration
                    // divided by 60, so 300 shows as 5.
                    if (!JohnUser.sharedUser.hasLogin()) {//未登录
                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility =
                            View.VISIBLE
                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask)
                            .refreshView("你已试看${broadcastInfo.freeDuration / 60}分钟，请登录后继续观看", Cxt.getStr(R.string.immediate_login))
                    } else if (!broadcastInfo.isNeedToPay() && broadcastInfo.price > 0) {
                        //价格大于0
                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility =
                            View.VISIBLE
                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask)
                            .refreshView("你已试看${broadcastInfo.freeDuration / 60}分钟，如需继续观看请购买本视频", Cxt.getStr(R.string.immediate_buy))
                    }
                }
            }
        }, *arrayOf("try_look_five_minutes"))
        //切换登录事件
        mEventManager.bind(this, { action: String, obj: Any? ->
            when (action) {
                "changLogin" -> {
                    // A null payload passes this check, but the branch below ignores it, since
                    // null is not equal to true.
                    if (obj != null && obj !is Boolean) {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class," +
                                "post obj class is ${obj.javaClass.simpleName},"
                                + "bind action obj is ${Boolean::class.java.simpleName}")
                        return@bind
                    }
                    // Only a true payload hides the overlay. A payload of false leaves it visible,
                    // as does a null one.
                    if (obj == true) {
                        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility =
                            View.GONE
                    }
                }
            }
        }, *arrayOf("changLogin"))
        //提示框按钮点击事件
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask)
            .onclickBtnListener = object : WarmPromptView.ClickBtnListener {
                // Type 2 is not listed in the when, so it falls to else and opens the pay dialog
                // at once. Type 1 first returns to window mode and opens the same dialog 1000 ms
                // later.
                override fun clickBtn(type: Int) {
                    //type 0:直接登录 1:出付费弹框 3：小屏幕切换
                    when (type) {
                        // If the fragment is detached, activity is null and clickBtn returns
                        // without opening the login screen.
                        0 -> toLogin(activity ?: return)
                        1 -> {
                            superVodPlayerView?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                            // Both pay paths refresh the room info through
                            // BaseVodRoomActivity.requestRoomInfo when result is true or orderId
                            // is nonzero. If the activity is another type, the as? cast gives null
                            // and nothing is refreshed.
                            superVodPlayerView?.postDelayed({
                                activity?.showLivePayDialog(
                                    broadcastInfo.pineapplePrice, 1, broadcastId
                                ) { result: Boolean, orderId: Int ->
                                    //异步刷新数据
                                    if (result || orderId != 0) {
                                        (activity as? BaseVodRoomActivity)?.requestRoomInfo()
                                    }
                                }
                            }, 1000)
                        }
                        3 ->{
                            onClickSmallReturnBtn()
                        }
                        else -> {
                            activity?.showLivePayDialog(
                                broadcastInfo.pineapplePrice, 1, broadcastId
                            ) { result: Boolean, orderId: Int ->
                                //异步刷新数据
                                if (result || orderId != 0) {
                                    (activity as? BaseVodRoomActivity)?.requestRoomInfo()
                                }
                            }
                        }
                    }
                }

            }
        //多视角选取视频
        mEventManager.bind(this, { action: String, obj: Any? ->
            when (action) {
                "broadcast_select_seat" -> {
                    if (obj != null && obj !is Int) {
                        Log.e(
                            "EventManagerKit", "post action obj class not is bind obj class," +
                                    "post obj class is ${obj.javaClass.simpleName}," + "bind action obj is ${Int::class.java.simpleName}"
                        )
                        return@bind
                    }

                    //获取选中视频信息
                    val seatInfo = broadcastInfo.seats.orEmpty().first { obj != null && it.seatId == obj }
                    //更新当前id
                    currentSeatId = seatInfo.seatId
                    // currentSeatId is updated even while the overlay is showing. The new video
                    // starts only once the overlay is hidden.
                    if (requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility != View.VISIBLE) {
                        playNewVideo(
                            seatInfo.items.orEmpty(), (seatInfo.orientation
                                ?: ""), broadcastInfo.retainPlayProcess
                        )
                    }
                }
            }
        }, *arrayOf("broadcast_select_seat"))
    }

    /**
     * The player view is looked up again on every access. requireView throws when there is no
     * view, for example before onCreateView or after onDestroyView.
     */
    override val superVodPlayerView get() = requireView().findViewById<SuperVodPlayerView?>(R.id.super_player_view)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vod_video, container, false)
    }


    /**
     * The callback gets true only when a full-screen mode, landscape or portrait, was left for
     * window mode. In that case the caller should treat the back press as handled. It gets false
     * when the fragment is not added or the player is already windowed.
     */
    fun onBackPressed(back: (result: Boolean) -> Unit = {}) {
        if (!isAdded) {
            back(false)
            return
        }
        when {
            superVodPlayerView?.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN || superVodPlayerView?.playerMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN -> {
                superVodPlayerView?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                back(true)
            }
            else -> back(false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initEvent has to run here, after the view is created, because the handlers and the
        // button listener look up views through requireView.
        initEvent()
    }

    /**
     * 重写开始播放
     */
    @SuppressLint("SetTextI18n")
    override fun startPlay() {
        //未登录收费轮播
        if (!JohnUser.sharedUser.hasLogin() && broadcastInfo.price > 0) {
            // Returning before super.startPlay means nothing plays. The overlay then shows the
            // login prompt, and the trial minutes in it come from freeDuration / 60.
            superVodPlayerView?.mLockScreen = true
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility =
                View.VISIBLE
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask)
                .refreshView("收费回放,登录后试看${broadcastInfo.freeDuration / 60}分钟", Cxt.getStr(R.string.immediate_login))
            return
        }
        //执行播放
        super.startPlay()
        // If isNeedToPay is false and freeDuration is not positive, the overlay and the screen
        // lock are left in whatever state they had before.
        if (broadcastInfo.isNeedToPay() || broadcastInfo.freeDuration > 0) {
            //隐藏提示框
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
            superVodPlayerView?.mLockScreen = false
        }
    }
}
