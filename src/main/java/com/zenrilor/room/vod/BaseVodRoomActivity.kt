/*
 * Base screen for a video-on-demand room that wires event-bus actions to comment input, reloads
 * and sharing. In onCreate it builds one portrait and one landscape comment pop window and binds
 * handlers that show them, pause and resume playback, clear input, or call requestRoomInfo after
 * payment or login changes. initEvent then binds the share handler. requestRoomInfo stores the
 * detail in broadcastInfo and hands it to the subclass hooks. The full-screen methods resize
 * videoContainer and pass system UI changes to checkoutSystemUIMode. Top-level helpers send a like
 * request and work out orientation.
 */
package com.zenrilor.room.vod

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.runDelayedOnUiThread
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
import com.net.model.chick.room.BroadcastLikeResult
import com.net.network.chick.room.BroadcastLikeRequest

abstract class BaseVodRoomActivity : MeiCustomActivity() {

    /**
     * Passed through getInt(0) when the detail request is built, so it should be set before
     * requestRoomInfo runs.
     */
    var roomId = ""

    /**
     * Replaced only when a detail response carries non-null data; the share handler reads its
     * share field, so sharing uses the last loaded detail.
     */
    var broadcastInfo = BroadcastDetailResult()

    override fun customStatusBar(): Boolean {
        return true
    }

    open val topContainer: ViewGroup
        get() = TODO()

    abstract val msgContainer: FrameLayout

    abstract val videoContainer: FrameLayout

    abstract fun loadDataSuccess(broadcastInfo: BroadcastDetailResult)

    abstract fun loadDataFailed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both windows are created once per onCreate and captured by the handlers below, so every
        // event reuses the same instances.
        val videoCommentPopWindow =
            VideoCommentPopWindow(this)
        val videoLandscapeCommentPopWindow =
            VideoLandscapeCommentPopWindow(this)

        // When the window closes, a PLAY_VIDEO action is posted 500 ms later and the system bars
        // are hidden again.
        videoCommentPopWindow.setOnDismissListener {

            runDelayedOnUiThread(500L) {
                postAction("PLAY_VIDEO", true)
            }

            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
        videoLandscapeCommentPopWindow.setOnDismissListener {

            runDelayedOnUiThread(500L) {
                postAction("PLAY_VIDEO", true)
            }

            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }

        // Pair(1 = portrait / other = landscape, message type)
        mEventManager.bind(this, { postedAction: String, obj: Any? ->
            if (postedAction == "show_key_board") {
                // A nullable type check also accepts null; a null payload passes here and the
                // safe-call let below skips it, while any non-Pair payload is only logged.
                if (obj is Pair<*, *>?) {
                    @Suppress("UNCHECKED_CAST")
                    (obj as Pair<Int, Int>?)?.let {
                        // A first value of 1 selects the portrait window and any other value the
                        // landscape one; sendMessage then gets orientation 1 or 2 and the pair's
                        // second value as type.
                        if (it.first == 1) {

                            videoCommentPopWindow.showAtLocation(window.decorView, 0, 0, 0)
                            window.decorView.postDelayed({

                                // In portrait, message types 2 and 3 keep the video playing.
                                // Example: Pair(1, 2) opens the portrait input without
                                // PAUSE_VIDEO, while Pair(2, 2) opens the landscape input and
                                // always pauses.
                                if (it.second != 2 && it.second != 3)
                                    postAction("PAUSE_VIDEO", true)
                                videoCommentPopWindow.showKeyboard { msg ->
                                    sendMessage(1, msg, it.second)
                                }
                            }, 200L)
                        } else {

                            videoLandscapeCommentPopWindow.showAtLocation(window.decorView, 0, 0, 0)
                            window.decorView.postDelayed({

                                postAction("PAUSE_VIDEO", true)
                                videoLandscapeCommentPopWindow.showKeyboard { msg ->
                                    sendMessage(2, msg, it.second)
                                }
                            }, 200L)
                        }
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Pair::class.java.simpleName}"
                    )
                }
            }
        }, "show_key_board")

        mEventManager.bind(this, { postedAction: String, obj: Any? ->
            if (postedAction == "CLEAR_COMMENTS_INPUT_CONTENT") {
                if (obj is Pair<*, *>?) {
                    @Suppress("UNCHECKED_CAST")
                    val pair = obj as Pair<Int, Int>?
                    if (pair != null && pair.first == 1) {
                        videoCommentPopWindow.clearInputEdit()
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Pair::class.java.simpleName}"
                    )
                }
            }
        }, "CLEAR_COMMENTS_INPUT_CONTENT")

        mEventManager.bind(this, { postedAction: String, obj: Any? ->
            if (postedAction == "broadcast_pay_success") {
                // Every payload, including null, passes this check, so any payment-success post
                // reloads the room.
                if (obj is Any?) {
                    requestRoomInfo()
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Any::class.java.simpleName}"
                    )
                }
            }
        }, "broadcast_pay_success")

        mEventManager.bind(this, { postedAction: String, obj: Any? ->
            if (postedAction == "changLogin") {
                // The Boolean value itself is not read; a Boolean or null triggers a reload.
                if (obj is Boolean?) {
                    requestRoomInfo()
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                    )
                }
            }
        }, "changLogin")

        initEvent()
    }

    open fun checkoutSystemUIMode(isP: Boolean) {

    }

    open fun onStartFullScreenPlay() {
        msgContainer.visibility = View.GONE
        val params = videoContainer.layoutParams
        // -1 is MATCH_PARENT, so the video fills its parent while the message area is gone.
        params.height = -1
        videoContainer.layoutParams = params
        // The system UI mode follows the current orientation instead of assuming landscape.
        checkoutSystemUIMode(isPortrait())
    }

    open fun onStopFullScreenPlay() {
        msgContainer.visibility = View.VISIBLE
        val params = videoContainer.layoutParams
        // Restores a fixed 212 dp height in pixels; at density 3.0 this is 636 px.
        params.height= (212 * resources.displayMetrics.density).toInt()
        videoContainer.layoutParams = params
        checkoutSystemUIMode(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Landscape system UI is applied again each time the window regains focus in landscape.
        if (hasFocus && !isPortrait()) {
            checkoutSystemUIMode(false)
        }
    }

    fun requestRoomInfo() {
        // The loading state is shown first and cleared in the final callback, which runs after
        // success or failure.
        showLoading(true)
        executeToastKt(getApiSpiceMgr(), BroadcastDetailRequest(roomId.getInt(0)), {
            val body = it.data
            // A response with no data counts as a failure, the same as the error callback.
            if (null == body) {
                loadDataFailed()
            } else {
                broadcastInfo = body
                loadDataSuccess(body)
            }
        }, {
            loadDataFailed()
        }, {
            showLoading(false)
        })
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() each time the activity finishes.
        LelinkSourceManager.disConnectServiceInfo()
    }

    /**
     * 发送消息
     * @orientation 横竖屏方向
     * @msg String 消息
     * @type Int
     */
    abstract fun sendMessage(orientation: Int, msg: String, type: Int,back: (Int) -> Unit={})

    // ------------------------------------事件绑定实现------------------------------------

    /**
     * 事件绑定实现
     */
    private fun initEvent() {
        mEventManager.bind(this, { postedAction: String, obj: Any? ->
            if (postedAction == "share_from_video") {
                if (obj is Int?) {
                    // A null channel is ignored; otherwise the last loaded share data is shown
                    // with that Int.
                    obj?.let {
                        showLivingShareDialog(broadcastInfo.share, it)
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Int::class.javaObjectType.simpleName}"
                    )
                }
            }
        }, "share_from_video")
    }

    // ------------------------------------事件绑定实现------------------------------------
}

const val LOOK_TIME_FOR_DAEMON_MODE = "look_time_for_daemon_mode"


/**
 * 点赞
 */
fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    // The like request is sent only when the login check reports true, and only if the activity is
    // a SpiceHolder with a spice manager.
    checkLogin {
        if (it) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(BroadcastLikeRequest(broadcastId), { response: BroadcastLikeResult.Response ->
                response.data?.let {
                    // Posts a Pair of 1 or 0 for the liked state and the like count, or an empty
                    // string when the count is null.
                    postAction("live_praise", (if (it.hasLike) 1 else 0) to (it.likeCount ?: ""))
                }
            })
        }
    }
}

fun FragmentActivity.isPortrait(): Boolean {
    val windowManager = this.resources
    // For an undefined orientation, the display size decides: width not greater than height counts
    // as portrait, so a square display returns true and 1920x1080 returns false.
    return when (windowManager.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> true//竖屏
        Configuration.ORIENTATION_LANDSCAPE -> false//横屏
        else -> (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.run {
            val point = Point()
            getSize(point)
            point.x <= point.y
        }
    }
}
