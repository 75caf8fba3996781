/*
 * Plays a replay video and gates viewing on login and purchase through a prompt mask laid over the
 * player. startPlay either shows a login prompt with the screen locked, or plays and unlocks when
 * the video is paid for or has trial time. Event bindings made in initEvent react to the trial
 * running out, to login changes and to seat selection. The mask's button then routes to login or
 * to the pay dialog.
 */
package com.zenrilor.room.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrilor.login.toLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.view.WarmPromptView
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R

class VodVideoFragment: BaseVideoFragment() {

    override fun getSuperVodPlayerView(): SuperPlayerView {
        // requireView throws if called before onCreateView has returned a view or after the view
        // is destroyed.
        return requireView().findViewById(R.id.super_player_view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the inflated view already exists for the findViewById calls.
        initEvent()
    }

    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        getSuperVodPlayerView().setPlayerViewCallback(this)
        //开启试看五分钟通知
        mEventManager.bind(this,"try_look_five_minutes"){
            // The check passes for any payload, null included.
            if (it == null || it is Any){
                // When the trial ends, the player drops to window mode and locks before any prompt
                // is shown.
                getSuperVodPlayerView().requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                getSuperVodPlayerView().mLockScreen = true
                if (!JohnUser.getSharedUser().hasLogin()){
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
                    // freeDuration is divided by 60 and shown as the number of trial minutes.
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("你已试看${broadcastInfo.freeDuration/60}分钟，请登录后继续观看", Cxt.getStr(R.string.immediate_login))
                }else if (!broadcastInfo.hasPay && broadcastInfo.price > 0){
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("你已试看${broadcastInfo.freeDuration/60}分钟，如需继续观看请购买本视频", Cxt.getStr(R.string.immediate_buy))
                }
            }
        }
        //登录事件通知
        mEventManager.bind(this,"changLogin"){
            if (it == null || it is Boolean){
                // Only a true payload hides the mask; false or null leave it as it was.
                if (it == true){
                    requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).setOnclickBtnListener(object :
            WarmPromptView.ClickBtnListener{
            override fun clickBtn(type: Int) {
                // Type 0 opens login, type 1 leaves fullscreen first, and any other type opens the
                // pay dialog at once.
                if (type == 0){
                    activity?.let { toLogin(it) }
                }else if (type == 1){
                    getSuperVodPlayerView().requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                    // The pay dialog opens 1000 ms after window mode is requested.
                    getSuperVodPlayerView().postDelayed({
                        activity?.let { showLivePayDialog(it,broadcastInfo.pineapplePrice, type = 1,broadcastId) }
                    },1000)
                }else{
                    activity?.let { showLivePayDialog(it,broadcastInfo.pineapplePrice, type = 1,broadcastId) }
                }
            }
        })
        //选择机位切换播放流
        mEventManager.bind(this,"broadcast_select_seat"){
            if (it == null || it is Int){
                val seat_id = it as Int?
                val seat = (broadcastInfo.seats ?: listOf()).first { seat_id == it.seatId }
                // Null items become an empty list and a null orientation becomes an empty string.
                playNewVideo(seat.items ?: listOf(), seat.orientation ?: "")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun startPlay() {
        // A priced video is never started for a logged-out user.
        if (!JohnUser.getSharedUser().hasLogin() && broadcastInfo.price > 0) {
            getSuperVodPlayerView().mLockScreen = true
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.VISIBLE
            requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).refreshView("收费回放,登录后试看${broadcastInfo.freeDuration/60}分钟", Cxt.getStr(R.string.immediate_login))
        }else{
            super.startPlay()
            // Otherwise the mask and the lock keep whatever state they had before.
            if (broadcastInfo.hasPay || broadcastInfo.freeDuration > 0){
                requireView().findViewById<WarmPromptView>(R.id.warm_prompt_mask).visibility = View.GONE
                getSuperVodPlayerView().mLockScreen = false
            }
        }
    }

}
