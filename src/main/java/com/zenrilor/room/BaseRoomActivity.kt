/*
 * Base screen for a live broadcast room. It loads the room detail for roomId, passes the result to
 * subclasses through loadDataSuccess or loadDataFailed, and switches the video container between a
 * 212dp inline height and full screen. onCreate subscribes to event-bus actions. "show_key_board"
 * opens a portrait or landscape comment popup and forwards the typed text to sendMessage.
 * "broadcast_pay_success" and "changLogin" reload the room, and "share_from_video" opens the share
 * dialog from the last loaded broadcastInfo. Top-level helpers post like results and work out the
 * orientation.
 */
package com.zenrilor.room

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.view.VideoCommentPopWindow
import com.zenrilor.room.view.VideoLandscapeCommentPopWindow
import com.zenrilor.superplayer.utils.LelinkSourceManager
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.BroadcastDetailRequest
import com.net.network.chick.room.BroadcastLikeRequest

abstract class BaseRoomActivity : MeiCustomActivity() {

    /**
     * Converted with getInt(0) inside requestRoomInfo, so subclasses must set it before the first
     * request.
     */
    var roomId: String = ""
    /**
     * Holds an empty result until a request returns non-null data. A failed load keeps the
     * previous value, which the share handler still reads.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()

    /**
     * orientation is 1 when the text came from the portrait popup and 2 from the landscape popup.
     * type is the second element of the show_key_board pair.
     */
    abstract fun sendMessage(orientation: Int, msg: String, type: Int)

    private fun initEvent() {
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "share_from_video") {
                // A null payload passes this check, but the let below skips it, so no dialog
                // opens. Any other non-Int payload is only logged.
                if (obj == null || obj is Int) {
                    (obj as Int?)?.let {
                        showLivingShareDialog(broadcastInfo.share, it)
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                "${obj?.javaClass?.simpleName},bind action obj is ${Int::class.javaObjectType.simpleName}"
                    )
                }
            }
        }, "share_from_video")
    }

    abstract fun getVideoContainer(): FrameLayout
    /**
     * 获取顶部容器
     */
    abstract fun getTopContainer(): ViewGroup

    /**
     * Portrait clears fullscreen and every system UI flag, then restores the transparent status
     * bar. Landscape goes fullscreen and hides navigation with sticky immersive mode.
     */
    fun checkoutSystemUIMode(portraitModel: Boolean) {
        if (portraitModel) {
            window.decorView.systemUiVisibility = 0
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            transparentStatusBar()
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Resetting to 0 before OR-ing drops flags left over from the previous mode.
            window.decorView.systemUiVisibility = 0
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun customStatusBar(): Boolean=true

    override fun finish() {
        super.finish()
        // Runs after super.finish on every finish path, so the LelinkSourceManager connection is
        // released whenever the room closes.
        LelinkSourceManager.disConnectServiceInfo()
    }

    abstract fun getMsgContainer(): FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both popups are created once and reused by every show_key_board event through the
        // closure below.
        val pop = VideoCommentPopWindow(this)
        val landPop = (VideoLandscapeCommentPopWindow(this))
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "show_key_board") {
                // The payload must be a Pair whose first element is a Number. A first value of 1
                // selects the portrait popup, and any other value selects the landscape one.
                if (obj == null || obj is Pair<*, *>) {
                    (obj as Pair<*, *>?)?.let { pair ->
                        // first: 1 for portrait input, otherwise landscape; second: message type
                        if ((pair.first as Number).toInt() == 1) {
                            pop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
                            // showKeyboard is deferred 200 ms after the popup is shown. Each sent
                            // message carries the type from the same pair.
                            window.decorView.postDelayed({
                                pop.showKeyboard { msg ->
                                    sendMessage(1, msg, (pair.second as Number).toInt())
                                }
                            }, 200)
                        } else {
                            landPop.showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
                            window.decorView.postDelayed({
                                landPop.showKeyboard { msg ->
                                    sendMessage(2, msg, (pair.second as Number).toInt())
                                }
                            }, 200)
                        }
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                "${obj?.javaClass?.simpleName},bind action obj is ${Pair::class.java.simpleName}"
                    )
                }
            }
        }, "show_key_board")
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "broadcast_pay_success") {
                // Any non-null payload matches, and null does too, so every payment event reloads
                // the room.
                if (obj == null || obj is Any) {
                    requestRoomInfo()
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                "${obj?.javaClass?.simpleName},bind action obj is ${Any::class.java.simpleName}"
                    )
                }
            }
        }, "broadcast_pay_success")
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "changLogin") {
                // The Boolean value itself is ignored, so both a login change and a logout reload
                // the room.
                if (obj == null || obj is Boolean) {
                    requestRoomInfo()
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " +
                                "${obj?.javaClass?.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                    )
                }
            }
        }, "changLogin")
        // The share binding is registered after the three bindings above.
        initEvent()
    }

    open fun onStartFullScreenPlay() {
        getMsgContainer().visibility = View.GONE
        getTopContainer().visibility = View.GONE
        val lp = getVideoContainer().layoutParams
        // -1 is MATCH_PARENT, so the video fills the space freed by hiding the message and top
        // containers.
        lp.height = -1
        getVideoContainer().layoutParams = lp
        // Portrait full screen keeps the status bar. Landscape full screen switches to immersive
        // mode.
        checkoutSystemUIMode(isPortrait())
    }

    abstract fun loadDataSuccess(broadcastInfo: BroadcastDetailResult)

    abstract fun loadDataFailed()

    open fun onStopFullScreenPlay() {
        getTopContainer().visibility = View.VISIBLE
        getMsgContainer().visibility = View.VISIBLE
        val lp = getVideoContainer().layoutParams
        // 212dp is converted to pixels. For example, a density of 3.0 gives 636 px.
        lp.height = (212 * resources.displayMetrics.density).toInt()
        getVideoContainer().layoutParams = lp
        // Leaving full screen always restores portrait system UI, whatever the current
        // orientation.
        checkoutSystemUIMode(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive flags are reapplied each time the window regains focus in landscape.
        if (hasFocus && !isPortrait()) {
            checkoutSystemUIMode(false)
        }
    }

    fun requestRoomInfo() {
        // The last callback hides the loading indicator. A response without data is treated like
        // an error and calls loadDataFailed.
        showLoading(true)
        apiSpiceMgr
            .executeToastKt(BroadcastDetailRequest(roomId.getInt(0)), {
                val it2 = it.data
                if (it2 != null) {
                    broadcastInfo = it2
                    loadDataSuccess(it2)
                    return@executeToastKt
                }
                loadDataFailed()
            }, {
                loadDataFailed()
            }, {
                showLoading(false)
            })
    }
}

const val LOOK_TIME_FOR_DAEMON_MODE = "look_time_for_daemon_mode"

fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    // Nothing is sent unless the login check reports a logged-in user. An activity that is not a
    // SpiceHolder also skips the request.
    checkLogin(this) { isLogin ->
        if (isLogin) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(BroadcastLikeRequest(broadcastId)) { response ->
                response.data?.let {
                    // Posts Pair(liked flag, count). For example, hasLike true with likeCount 12
                    // gives Pair(1, 12), and a null count becomes an empty string.
                    postAction(this, "live_praise", Pair(if (it.hasLike) 1 else 0, it.likeCount
                            ?: ""))
                }
            }

        }
    }
}

/**
 * 判断一个activity是否为竖屏的
 *
 * @return 竖屏是true，横屏是false
 */
fun FragmentActivity.isPortrait(): Boolean {
    // Landscape returns false and portrait returns true. Any other value compares the display
    // size, so 1920x1080 gives false and a square display gives true.
    val orientation = resources.configuration.orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return false
    }
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        return true
    } else {
        val resolution = Point()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(resolution)
        if (resolution.x > resolution.y)
            return false
        return true
    }
}
