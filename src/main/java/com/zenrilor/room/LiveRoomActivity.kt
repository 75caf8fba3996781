/*
 * Runs a live broadcast room: onCreate lays out the video, message and gift-effect fragments, then
 * asks the base class for room info. A successful load passes the broadcast details to each
 * fragment, logs into IM and joins the group named by contentId. A failed load shows an error
 * layout whose button requests again. Full-screen callbacks move the gift container between
 * overlaying the video and sitting below it.
 */
package com.zenrilor.room

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil
import com.zenletor.im.custom.CustomType
import com.zenrilor.im.quickLoginIM
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.fragment.LiveGiftEffectFragment
import com.zenrilor.room.fragment.LiveIMSplitFragment
import com.zenrilor.room.fragment.LiveVideoFragment
import com.zenrilor.room.manager.liveSendCustomMsg
import com.zenrilor.wood.R
import com.zenrilor.wood.util.logDebug
import com.net.MeiUser
import com.net.model.chick.room.BroadcastDetailResult
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import kotlinx.android.synthetic.main.activity_video_live_room.*
import launcher.Boom

class LiveRoomActivity : BaseRoomActivity() {

    /**
     * 直播间id，默认为0
     */
    @Boom
    var contentId: Int = 0
        set(value) {
            field = value
            // Keeps the base class roomId in step, so contentId 42 gives roomId "42".
            roomId = value.toString()
        }

    public override fun getMsgContainer(): FrameLayout {
        return findViewById(R.id.live_im_split_fragment)
    }

    public override fun getTopContainer(): ViewGroup {
        return findViewById<LinearLayout>(R.id.top_layout)
    }

    public override fun getVideoContainer(): FrameLayout {
        return findViewById(R.id.video_container)
    }

    /**
     * Limits the 10006 retry to one attempt. It is never reset, so a second 10006 takes the error
     * path.
     */
    private var joinGroupRetried = false

    /**
     * Joins the IM group whose id is contentId. Success or code 10013 calls back(true). Any other
     * code, including a repeated 10006, calls back(false), shows the code and finishes the
     * activity.
     */
    private fun applyJoinGroup(back: (Boolean) -> Unit) {
        TIMGroupManager.getInstance().applyJoinGroup(contentId.toString(), "", object : TIMCallBack {
            override fun onError(c: Int, p1: String?) {
                logDebug("group apply join", "code:$c  msg:$p1")
                // 10006 时重试加入一次，10013 视为已在群内
                when {
                    c == 10006 && !joinGroupRetried -> {
                        joinGroupRetried = true
                        applyJoinGroup(back)
                    }
                    c == 10013 -> back(true)
                    else -> {
                        back(false)
                        UIToast.toast("请重新进入试试 code:$c")
                        finish()
                    }
                }
            }

            override fun onSuccess() {
                back(true)
            }
        })
    }

    private val liveVideoFragment: LiveVideoFragment by lazy {
        LiveVideoFragment()
    }

    private fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.polo.ibrolive.R.id.video_container, liveVideoFragment)
        transaction.replace(com.polo.ibrolive.R.id.live_im_split_fragment, liveIMSplitFragment)
        transaction.replace(com.polo.ibrolive.R.id.gift_effect_container, giftEffectFragment)
        // The gift effect fragment starts hidden, and nothing here shows it again.
        transaction.hide(giftEffectFragment)
        // commitNow attaches the fragments right away, before onCreate goes on to requestRoomInfo.
        transaction.commitNow()
        findViewById<ImageView>(R.id.back_choice).setOnClickListener { finish() }
    }

    override fun loadDataFailed() {
        net_error_layout.visibility = View.VISIBLE
        net_error_layout.setBtnClickListener {
            requestRoomInfo()
        }
    }

    override fun loadDataSuccess(broadcastInfo: BroadcastDetailResult) {
        net_error_layout.visibility = View.GONE
        super_player_tv_title.text = broadcastInfo.title
        setBroadcastInfo(broadcastInfo)
        liveVideoFragment.setBroadcastInfo(broadcastInfo)
        liveIMSplitFragment.setBroadcastInfo(broadcastInfo)
        giftEffectFragment.setBroadcastId(broadcastInfo.id)

        // IM login waits for room info. The join callback ignores its result because
        // applyJoinGroup handles failure itself.
        quickLoginIM(onSuccess = {
            applyJoinGroup {}
        }, onError = { _, _ ->
            UIToast.toast("登录im失败，请重新进入试试")
        })
    }

    private val liveIMSplitFragment: LiveIMSplitFragment by lazy {
        LiveIMSplitFragment()
    }

    val giftEffectFragment: LiveGiftEffectFragment by lazy {
        LiveGiftEffectFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_live_room)
        // Pads the top layout by the status bar height so its content sits below the bar.
        top_layout.setPadding(0, StatusBarHeightUtil.getStatusBarHeight(this), 0, 0)
        checkoutSystemUIMode(true)
        initView()
        requestRoomInfo()
    }

    override fun onStartFullScreenPlay() {
        super.onStartFullScreenPlay()

        val layoutParams = gift_effect_container.layoutParams as RelativeLayout.LayoutParams
        // In full screen the gift container is no longer anchored below the video container and
        // loses its bottom margin.
        layoutParams.removeRule(RelativeLayout.BELOW)
        layoutParams.bottomMargin = 0
        gift_effect_container.layoutParams = layoutParams
    }

    override fun onStopFullScreenPlay() {
        super.onStopFullScreenPlay()

        val layoutParams = gift_effect_container.layoutParams as RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.BELOW, com.polo.ibrolive.R.id.video_container)
        // Converts 55dp to pixels, so a density of 3.0 gives 165 px.
        layoutParams.bottomMargin = (55 * resources.displayMetrics.density).toInt()
        gift_effect_container.layoutParams = layoutParams
    }

    override fun sendMessage(orientation: Int, msg: String, type: Int) {
        // Sends only after checkLogin reports a login. The barrage message goes to group
        // contentId, with beginTime taken from the base class's broadcastInfo.
        checkLogin(this) { isLogin ->
            if (isLogin) {
                liveSendCustomMsg(contentId.toString(), CustomType.barrage, entity = {
                    this.roomId = contentId.toString()
                    this.senderId = JohnUser.getSharedUser().userID
                    this.senderName = MeiUser.getSharedUser().nickname.orEmpty()
                    this.content = msg
                    this.beginTime = broadcastInfo.beginTime
                })

            }
        }
    }


}
