/*
 * Base screen for a live room: it loads the room detail by id, resizes the video area for
 * full-screen play, and opens a portrait or landscape comment input when events arrive through
 * MEventManager. onCreate builds both comment pop windows once and binds the keyboard,
 * clear-input, payment and login handlers. The payment and login handlers both re-run
 * requestRoomInfo, which stores the result in broadcastInfo before passing it to subclasses. The
 * share handler reads broadcastInfo, so it uses whatever the last successful load stored.
 * Top-level helpers send a like request and work out orientation, falling back to screen size.
 */
package com.zenrilor.room.liveroom

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.event.MEventManager
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.view.VideoCommentPopWindow
import com.zenrilor.room.view.VideoLandscapeCommentPopWindow
import com.zenrilor.superplayer.utils.LelinkSourceManager
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.BroadcastDetailRequest
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.postAction
import com.net.model.chick.room.BroadcastLikeResult
import com.net.network.chick.room.BroadcastLikeRequest

abstract class BaseRoomActivity : MeiCustomActivity() {

    /**
     * Parsed with getInt(0) for the detail request, so it must be set before requestRoomInfo runs.
     */
    var roomId: String = ""

    /**
     * Starts as an empty result and is replaced only when a detail request returns non-null data;
     * the share handler reads its share field.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()

    abstract fun getVideoContainer(): FrameLayout

    open fun getTopContainer(): ViewGroup = TODO()

    abstract fun getMsgContainer(): FrameLayout

    override fun customStatusBar(): Boolean {
        return true
    }

    /**
     * orientation is 1 for the portrait input and 2 for the landscape one, as the show_key_board
     * handler passes it; type is forwarded unchanged from the event's Pair.
     */
    abstract fun sendMessage(orientation: Int, msg: String, type: Int)


    abstract fun loadDataSuccess(broadcastInfo: BroadcastDetailResult)

    abstract fun loadDataFailed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // One instance of each window lives for the whole activity, so the clear-input handler
        // reaches the same portrait input that was shown.
        val manager = VideoCommentPopWindow(this)
        val landscapeCommentPopWindow = VideoLandscapeCommentPopWindow(this)

        // Once the input window closes, the system bars are hidden again.
        manager.setOnDismissListener {
            ImmersionBar.with(this@BaseRoomActivity)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
        landscapeCommentPopWindow.setOnDismissListener {
            ImmersionBar.with(this@BaseRoomActivity)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }

        // Pair(orientation, type): orientation 1 opens the portrait input, otherwise the landscape one
        MEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "show_key_board") {
                // A null obj passes this check but then does nothing, and any other type is only
                // logged. For example, Pair(1, 3) opens the portrait window and later calls
                // sendMessage(1, text, 3), while Pair(2, 3) opens the landscape one.
                if (obj == null || obj is Pair<*, *>) {
                    val pair = obj as Pair<*, *>?
                    if (pair != null) {
                        // first must be an Int, or this cast throws ClassCastException.
                        if ((pair.first as Int) == 1) {
                            manager.showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
                            // The keyboard is requested 200 ms after the window is shown rather
                            // than in the same step.
                            window.decorView.postDelayed({
                                manager.showKeyboard {
                                    sendMessage(1, it, pair.second as Int)
                                }
                            }, 200)
                        } else {
                            landscapeCommentPopWindow.showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
                            window.decorView.postDelayed({
                                landscapeCommentPopWindow.showKeyboard {
                                    sendMessage(2, it, pair.second as Int)
                                }
                            }, 200)
                        }
                    }
                } else {
                    Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is "
                            + obj?.javaClass?.simpleName + ",bind action obj is " + Pair::class.java.simpleName)
                }
            }
        }, "show_key_board")

        MEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "CLEAR_COMMENTS_INPUT_CONTENT") {
                if (obj == null || obj is Pair<*, *>) {
                    val pair = obj as Pair<*, *>?
                    if (pair != null && (pair.first as Int) == 1) {
                        // Only a Pair whose first value is 1 clears anything, and only the
                        // portrait input is cleared here.
                        manager.clearInputEdit()
                    }
                } else {
                    Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is "
                            + obj?.javaClass?.simpleName + ",bind action obj is " + Pair::class.java.simpleName)
                }
            }
        }, "CLEAR_COMMENTS_INPUT_CONTENT")

        MEventManager.bind(this, { action: String, _: Any? ->
            if (action == "broadcast_pay_success") {
                // After payment the detail is reloaded, so subclasses redraw from fresh data.
                requestRoomInfo()
            }
        }, "broadcast_pay_success")

        MEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "changLogin") {
                // Any Boolean or null triggers a reload; the value itself is never read.
                if (obj == null || obj is Boolean) {
                    requestRoomInfo()
                } else {
                    Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is "
                            + obj?.javaClass?.simpleName + ",bind action obj is "
                            + Boolean::class.javaObjectType.simpleName)
                }
            }
        }, "changLogin")

        initEvent()
    }

    private fun initEvent() {
        MEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "share_from_video") {
                if (obj == null || obj is Int) {
                    val number = obj as Int?
                    if (number != null) {
                        // The share content comes from the last successfully loaded broadcastInfo;
                        // a null obj is ignored.
                        showLivingShareDialog(broadcastInfo.share, number)
                    }
                } else {
                    Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is "
                            + obj?.javaClass?.simpleName + ",bind action obj is "
                            + Int::class.javaObjectType.simpleName)
                }
            }
        }, "share_from_video")
    }

    override fun finish() {
        super.finish()
        // Casting is disconnected after the activity finishes through this method.
        LelinkSourceManager.disConnectServiceInfo()
    }

    open fun onStartFullScreenPlay() {
        getMsgContainer().visibility = View.GONE
        val videoContainer = getVideoContainer()
        val layoutParams = videoContainer.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        videoContainer.layoutParams = layoutParams

        checkoutSystemUIMode(isPortrait())
    }

    /**
     * Empty hook where isP true means portrait system UI. It is called with true when full-screen
     * stops, with the current orientation when it starts, and with false on regaining focus in
     * landscape.
     */
    open fun checkoutSystemUIMode(isP: Boolean) {

    }

    open fun onStopFullScreenPlay() {
        getMsgContainer().visibility = View.VISIBLE
        val videoContainer = getVideoContainer()
        val layoutParams = videoContainer.layoutParams as ViewGroup.LayoutParams
        // 212 dp converted to pixels, so a density of 3.0 gives 636 px.
        layoutParams.height = (212 * resources.displayMetrics.density).toInt()
        videoContainer.layoutParams = layoutParams

        checkoutSystemUIMode(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus in landscape, the landscape system UI is applied
        // again.
        if (hasFocus && !isPortrait()) {
            checkoutSystemUIMode(false)
        }
    }

    /**
     * Null data counts as failure, just like the error callback, and broadcastInfo then keeps its
     * previous value. The last lambda hides the loading shown at the start.
     */
    fun requestRoomInfo() {
        showLoading(true)
        apiSpiceMgr.executeToastKt(BroadcastDetailRequest(roomId.getInt(0)), {
            val data = it.data
            if (data != null) {
                broadcastInfo = data
                loadDataSuccess(data)
            } else {
                loadDataFailed()
            }
        }, {
            loadDataFailed()
        }, {
            showLoading(false)
        })
    }
}

const val LOOK_TIME_FOR_DAEMON_MODE = "look_time_for_daemon_mode"

/**
 * The request is sent only after checkLogin reports true, and only if the activity is a
 * SpiceHolder. On success it posts live_praise with Pair(1 or 0, likeCount or ""), so hasLike true
 * with a count of 5 gives (1, 5).
 */
fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    checkLogin {
        if (it) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(
                BroadcastLikeRequest(broadcastId),
                { data: BroadcastLikeResult.Response ->
                    data.data?.let {
                        postAction("live_praise", (if (it.hasLike) 1 else 0) to (it.likeCount ?: ""))
                    }
                },
            )
        }
    }
}

fun FragmentActivity.isPortrait(): Boolean {
    // Any other orientation value falls through to a size comparison, where a square screen (x
    // equals y) counts as portrait.
    when (resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> return true
        Configuration.ORIENTATION_LANDSCAPE -> return false
    }
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val point = Point()
    display.getSize(point)
    return point.x <= point.y
}
