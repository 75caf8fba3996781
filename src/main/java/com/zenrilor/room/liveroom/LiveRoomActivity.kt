/*
 * Runs a live broadcast room: it places the video, message tab and gift-effect fragments, asks the
 * base class for room info, and on success logs into Tencent IM and joins the group named by
 * contentId. The red packet rain flows from startRedPacket, which records actionId, to
 * mDownTimeView's listener, which launches the rain through mRedPacketHelper. The GiftRainListener
 * callbacks then read and reset the shared flags isClickOpenRedPacket, isRunRedPacket and
 * mIsRunRain, and they lock or unlock the video screen. Event-bus actions feed lottery results and
 * re-login into the same state, and onDestroy disposes the two pending tasks.
 */
package com.zenrilor.room.liveroom

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenletor.im.custom.CustomType
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.im.quickLoginIM
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ext.statusBarHeight
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.red_packet.view.RedPacketViewHelper
import com.zenrilor.red_packet.view.ext.getRedPacketResult
import com.zenrilor.red_packet.view.ext.imNotifyRefreshRedPacketResult
import com.zenrilor.red_packet.view.view.LotteryLoadingView
import com.zenrilor.red_packet.view.view.SendRedPacketDownTimeViewHelper
import com.zenrilor.room.liveroom.ext.firstGetRedPacketInfo
import com.zenrilor.room.liveroom.ext.initBlurView
import com.zenrilor.room.liveroom.ext.openRedPacket
import com.zenrilor.room.liveroom.ext.sendJoinGroupMsg
import com.zenrilor.room.liveroom.ext.startGetRedPacketInfo
import com.zenrilor.room.liveroom.ext.toLiveRoomReceiveGiftDialog
import com.zenrilor.room.liveroom.fragment.LiveGiftEffectFragment
import com.zenrilor.room.liveroom.fragment.LiveVideoFragment
import com.zenrilor.room.liveroom.fragment.LiveVideoTabFragment
import com.zenrilor.room.manager.liveSendCustomMsg
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment
import com.zenrilor.wood.util.logDebug
import com.net.MeiUser
import com.net.model.chick.room.BroadcastDetailResult
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import io.reactivex.disposables.Disposable
import launcher.Boom

class LiveRoomActivity : BaseRoomActivity() {

    /**
     * The setter copies every new id into roomId as text, so setting 123 also makes roomId "123"
     * and keeps both ids in step.
     */
    @Boom
    var contentId: Int = 0
        set(value) {
            field = value
            roomId = value.toString()
        }
    val OPEN_RED_PACKET = "OPEN_RED_PACKET"
    /**
     * Built on first access: the view is added to provideOverView() only when that returns
     * non-null, and it always starts hidden.
     */
    val lotteryLoadingView by lazy {
        LotteryLoadingView(activity).also { view ->
            provideOverView()?.let {
                it.addView(view)
            }
            view.visibility = View.GONE
        }
    }
    /**
     * Both disposables are disposed and set to null in onDestroy.
     */
    var mTask: Disposable? = null
    var mDownLotteryTask: Disposable? = null
    /**
     * Zero stands for no active packet; stopRedPacketRain resets it to 0 when the user never
     * tapped. The ?.let checks there still run for 0, because it is non-null.
     */
    var actionId: Int? = 0
    /**
     * Set from LOTTERY_RED_BAG_ACTION events: true only when the posted id is positive and equals
     * actionId.
     */
    var isIMLottery: Boolean = false
    var isClickOpenRedPacket: Boolean = false   //是否已经点击开启红包
    var isOpenRedPacket: Boolean = false        //我这里是否已经开启红包，红包是否已经领完
    var isRunOpenRedPacket: Boolean = false //是否正在请求
    var isRunRedPacket: Boolean = false //是否正在发红包
    var mIsRunRain: Boolean = false

    var timeAccount: Int = 20

    //直播间Fragment
    internal val liveVideoFragment: LiveVideoFragment by lazy {
        LiveVideoFragment()
    }
    private val liveTabFragment: LiveVideoTabFragment by lazy {
        LiveVideoTabFragment()
    }
    val giftEffectFragment: LiveGiftEffectFragment by lazy {
        LiveGiftEffectFragment()
    }

    /**
     * Read when the countdown listener fires, not when mDownTimeView is built, so a later
     * assignment still reaches the rain.
     */
    var redCoverImage: String = ""

    internal val mRedPacketHelper by lazy {
        RedPacketViewHelper(this)
    }

    /**
     * Lazy helper whose listener receives the countdown value and starts the rocket and rain with
     * the current cover image.
     */
    val mDownTimeView by lazy {
        SendRedPacketDownTimeViewHelper(this).apply {
            listener = { downTime ->
                mRedPacketHelper.launchGiftRainRocket(downTime, redCoverImage, object : RedPacketViewHelper.GiftRainListener {
                    // Dismisses the dialog tagged "ActivityExplainDialog" on the UI thread if it
                    // is showing, then locks the video screen for the rain.
                    override fun startLaunch() {
                        runOnUiThread {
                            (supportFragmentManager.findFragmentByTag("ActivityExplainDialog") as? CustomDialogFragment)?.dismiss()
                        }
                        liveVideoFragment.setLockScreen(true)
                    }

                    override fun startRain() {
                        liveVideoFragment.setLockScreen(true)
                    }

                    // If the user tapped a packet, the result for actionId is fetched and
                    // isRunRedPacket is left as is. Otherwise isRunRedPacket and actionId are
                    // cleared, so startRedPacket accepts a new id. The click and rain flags and
                    // the screen lock are reset on both paths.
                    override fun stopRedPacketRain() {
                        actionId?.let {
                            if (isClickOpenRedPacket) {
                                getRedPacketResult(it)
                            } else {
                                isRunRedPacket = false
                                actionId = 0
                            }
                        }
                        isClickOpenRedPacket = false
                        mIsRunRain = false
                        liveVideoFragment.setLockScreen(false)
                    }

                    // Both flags must be false, so repeated taps, or a tap while a request runs,
                    // do not open the packet twice.
                    override fun clickFirstRedPacket() {
                        if (!isOpenRedPacket && !isRunOpenRedPacket) {
                            isClickOpenRedPacket = true
                            openRedPacket()
                        }
                    }
                })
            }
        }
    }

    /**
     * Never cleared here, so over this activity's life at most one 10006 restart happens, and that
     * includes joins started by changLogin.
     */
    private var joinGroupRetried = false

    /**
     * Joins the IM group whose id is contentId as text, with an empty message, and reports the
     * outcome through back.
     */
    internal fun applyJoinGroup(back: (Boolean) -> Unit) {
        TIMGroupManager.getInstance().applyJoinGroup(
                contentId.toString(),
                "",
                object : TIMCallBack {
                    override fun onError(code: Int, p1: String?) {
                        logDebug("group apply join", "code:$code  msg:$p1")
                        // 6014 triggers a fresh IM login followed by one more join attempt. The
                        // first 10006 restarts the whole join, including this mapping, once.
                        // 10013 counts as a successful join. Any other code reports false, shows a
                        // toast and closes the room.
                        when {
                            code == 6014 -> {
                                // log in to IM again, then retry joining the group
                                quickLoginIM(
                                        {
                                            // This retry has no 6014 branch, so a second 6014
                                            // falls to the else case: back(false), a toast ending
                                            // in "code:6014", then finish.
                                            TIMGroupManager.getInstance().applyJoinGroup(
                                                    contentId.toString(),
                                                    "",
                                                    object : TIMCallBack {
                                                        override fun onError(code: Int, p1: String?) {
                                                            when {
                                                                code == 10006 && !joinGroupRetried -> {
                                                                    joinGroupRetried = true
                                                                    // Calls the full method again, so a 6014 on this
                                                                    // restart would trigger yet another IM login.
                                                                    applyJoinGroup(back)
                                                                }
                                                                code == 10013 -> back(true)
                                                                else -> {
                                                                    back(false)
                                                                    UIToast.toast("请重新进入试试 code:$code")
                                                                    finish()
                                                                }
                                                            }
                                                        }

                                                        override fun onSuccess() {
                                                            back(true)
                                                        }
                                                    }
                                            )
                                        }
                                )
                            }
                            // The restart re-enters applyJoinGroup with the same callback, and
                            // back fires only once that attempt resolves.
                            code == 10006 && !joinGroupRetried -> {
                                joinGroupRetried = true
                                applyJoinGroup(back)
                            }
                            code == 10013 -> back(true)
                            else -> {
                                back(false)
                                UIToast.toast("请重新进入试试 code:$code")
                                finish()
                            }
                        }

                    }

                    override fun onSuccess() {
                        back(true)
                    }
                }
        )
    }

    /**
     * Binds two actions with this activity as owner. It is called from loadDataSuccess, so nothing
     * is bound before room info first loads.
     */
    private fun initEvents() {
        mEventManager.bind(this, { action: String, obj: Any? ->
            when {
                action == "LOTTERY_RED_BAG_ACTION" -> {
                    // A null payload passes the type check but the ?.let skips it. Any other type
                    // is only logged.
                    if (obj == null || obj is Int) {
                        (obj as Int?)?.let {
                            // For example, event 5 with actionId 5 gives true; event 0, or event 5
                            // with actionId 3, gives false.
                            isIMLottery = (it > 0) && (it == actionId)
                            imNotifyRefreshRedPacketResult(it)
                        }
                    } else {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is " +
                                obj.javaClass.simpleName + ",bind action obj is " + Int::class.javaObjectType.simpleName)
                    }
                }
            }
        }, "LOTTERY_RED_BAG_ACTION")
        mEventManager.bind(this, { action: String, obj: Any? ->
            when {
                action == "changLogin" -> {
                    // The Boolean value itself is ignored: any null or Boolean post triggers an IM
                    // login, a group join, and the join message only if the join succeeded.
                    if (obj == null || obj is Boolean) {
                        quickLoginIM(
                                {
                                    applyJoinGroup {
                                        if (it)
                                            sendJoinGroupMsg()
                                    }
                                }
                        )
                    } else {
                        Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is " +
                                obj.javaClass.simpleName + ",bind action obj is " + Boolean::class.javaObjectType.simpleName)
                    }
                }
            }
        }, "changLogin")
    }

    /**
     * commitNow attaches the fragments at once, before requestRoomInfo runs in onCreate. The
     * gift-effect fragment starts hidden.
     */
    private fun initView() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.polo.ibrolive.R.id.video_container, liveVideoFragment)
        transaction.replace(com.polo.ibrolive.R.id.live_im_split_fragment, liveTabFragment)
        transaction.replace(com.polo.ibrolive.R.id.gift_effect_container, giftEffectFragment)
        transaction.hide(giftEffectFragment)
        transaction.commitNow()
    }

    override fun checkoutSystemUIMode(isP: Boolean) {
        super.checkoutSystemUIMode(isP)
        // In landscape, all system bars are hidden after a 100 ms delay, on top of whatever the
        // base class did.
        if (!isPortrait(this)) runDelayedOnUiThread(100L) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
    }

    override fun getMsgContainer(): FrameLayout {
        return findViewById<FrameLayout>(R.id.live_im_split_fragment)
    }

    override fun getVideoContainer(): FrameLayout {
        return findViewById<FrameLayout>(R.id.video_container)
    }

    /**
     * Shows the error page and wires its button to request room info again. The video screen is
     * unlocked so the user is not stuck.
     */
    override fun loadDataFailed() {
        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility =
                View.VISIBLE
        findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener(
                View.OnClickListener {
                    requestRoomInfo()
                }
        )
        liveVideoFragment.setLockScreen(false)
    }

    /**
     * The room info reaches all three fragments before the IM login starts. The join message is
     * sent only when the group join reports true.
     */
    override fun loadDataSuccess(broadcastInfo: BroadcastDetailResult) {
        liveVideoFragment.setLockScreen(false)
        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
        this.broadcastInfo = broadcastInfo
        liveVideoFragment.broadcastInfo = broadcastInfo
        liveTabFragment.roomInfo = broadcastInfo
        giftEffectFragment.broadcastId = broadcastInfo.id
        // The second lambda is the login-failure path: it only shows a toast and leaves the room
        // open.
        quickLoginIM({
            applyJoinGroup {
                if (it)
                    sendJoinGroupMsg()
            }
        }, { _, _ ->
            UIToast.toast("登录im失败，请重新进入试试")
        })
        initEvents()

        //接受礼物对话框
        toLiveRoomReceiveGiftDialog()

        // Red packet info is fetched at load time, with 0, only when the room needs payment.
        // initBlurView runs last.
        if (broadcastInfo.isNeedToPay()) {
            firstGetRedPacketInfo(0)
        }
        initBlurView()
    }

    /**
     * The video fragment decides first; the default back handling runs only when it reports that
     * it did not handle the press.
     */
    override fun onBackPressed() {
        liveVideoFragment.onBackPressed { isHandle ->
            if (!isHandle) {
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The top spacer equals the status bar height in portrait and collapses to 0 in landscape.
        findViewById<View>(R.id.top_layout).run {
            val params = this.layoutParams
            params.height = if (isPortrait(this@LiveRoomActivity)) statusBarHeight else 0
            this.layoutParams = params
        }

        // Portrait keeps a transparent status bar and hides only the navigation bar; landscape
        // hides both.
        if (isPortrait(this)) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .init()
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bound before super.onCreate, ahead of any base-class setup.
        ActivityLauncher.bind(this)

        super.onCreate(savedInstanceState)
        ImmersionBar
                .with(this)
                .fullScreen(true)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(findViewById<View>(R.id.top_layout))
                .init()
        setContentView(R.layout.activity_video_live_room)
        // The top spacer is sized to the status bar height once the layout exists;
        // onConfigurationChanged adjusts it later.
        findViewById<View>(R.id.top_layout).run {
            val params = this.layoutParams
            params.height = statusBarHeight
            this.layoutParams = params
        }

        // Orientation and UI setup run before initView, and initView runs before requestRoomInfo,
        // so the fragments exist when loadDataSuccess assigns them data.
        checkoutSystemUIMode(true)
        initView()
        requestRoomInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTask?.dispose()
        mTask = null
        mDownLotteryTask?.dispose()
        mDownLotteryTask = null
        // From API 27 (O_MR1) on, the requested orientation is set back to sensor portrait as the
        // activity is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    override fun onStartFullScreenPlay() {
        super.onStartFullScreenPlay()
        findViewById<FrameLayout>(R.id.gift_effect_container).let { view: View ->
            val old = (view.layoutParams as RelativeLayout.LayoutParams)
            // In full screen, the gift layer no longer sits below the video container and loses
            // its bottom margin.
            old.removeRule(RelativeLayout.BELOW)
            old.bottomMargin = 0
            view.layoutParams = old
        }
    }

    override fun onStopFullScreenPlay() {
        super.onStopFullScreenPlay()
        findViewById<FrameLayout>(R.id.gift_effect_container).let { view: View ->
            val old = (view.layoutParams as RelativeLayout.LayoutParams)
            // Restores the BELOW rule and a 55 dp bottom margin; at density 3.0 this is 165 px.
            old.addRule(RelativeLayout.BELOW, com.polo.ibrolive.R.id.video_container)
            old.bottomMargin = (55 * resources.displayMetrics.density).toInt()
            view.layoutParams = old
        }
    }

    override fun sendMessage(orientation: Int, msg: String, type: Int) {

        // The orientation and type parameters are not used: a barrage is sent only when checkLogin
        // reports true.
        checkLogin(this) { it ->
            if (it) {
                liveSendCustomMsg(
                        roomId = contentId.toString(),
                        type = CustomType.barrage,
                        entity = {
                            roomId = this@LiveRoomActivity.contentId.toString()
                            senderId = JohnUser.getSharedUser().userID
                            senderName = MeiUser.getSharedUser().nickname ?: ""
                            content = msg
                            rank = getValue("${this@LiveRoomActivity.contentId}RANK_KEY", 0) ?: 0
                            admin = broadcastInfo.admin
                            beginTime = broadcastInfo.beginTime
                        }
                )
            }
        }

    }

    /**
     * Ignored while a packet is running. Otherwise actionId is stored even when it is 0, and info
     * is fetched only for a non-zero id when verifyType is not 1. For example, id 7 with
     * verifyType 1 stores 7 but fetches nothing.
     */
    fun startRedPacket(redPacketActionId: Int) {
        if (!isRunRedPacket) {
            actionId = redPacketActionId
            if (redPacketActionId != 0) {
                if (broadcastInfo.verifyType != 1) {
                    startGetRedPacketInfo(redPacketActionId)
                }
            }
        }
    }

}
