/*
 * Hosts a video-on-demand room: a video fragment and a tab fragment are placed into two layout
 * containers, then room info is requested. A successful load hands the same result to both
 * fragments, and a failed one shows an error page whose button retries the request. System bars
 * and the top bar's height follow the screen orientation. Sent messages take one of two routes: a
 * portrait type-2 message is posted as a comment and announced so the list refreshes, and anything
 * else is posted as a danmaku stamped with the current playback progress and, on success, shown
 * locally.
 */
package com.zenrilor.room.vod

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ext.statusBarHeight
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.liveroom.isPortrait
import com.zenrilor.room.vod.fragment.VodTabItemFragment
import com.zenrilor.room.vod.fragment.VodVideoFragment
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.util.logDebug
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.Comment
import com.net.model.user.UserInfoBase
import com.net.network.chick.room.CommitBarrageRequest
import com.net.network.chick.room.CommitCommentRequest
import launcher.Boom

class VodRoomActivity : BaseVodRoomActivity() {

    @Boom
    var contentId = 0
        set(value) {
            field = value
            roomId=value.toString()
        }


    /**
     * Lazy single instances, so the fragments committed in initView are the same ones that
     * loadDataSuccess later fills with data.
     */
    private val vodTabItemFragment: VodTabItemFragment by lazy {
        VodTabItemFragment()
    }

    internal val vodVideoFragment: VodVideoFragment by lazy {
        VodVideoFragment()
    }


    private fun initView() {
        // commitNow attaches both fragments synchronously, before onCreate goes on to request room
        // info.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.video_container, vodVideoFragment)
            replace(R.id.live_im_split_fragment, vodTabItemFragment)
        }.commitNow()
    }


    override val msgContainer: FrameLayout get() {
        return findViewById(R.id.live_im_split_fragment)
    }

    override val videoContainer: FrameLayout get() {
        return findViewById(R.id.video_container)
    }

    override fun loadDataFailed() {
        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
        // Each failure sets the retry listener again, and a tap simply repeats the room-info
        // request.
        findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            requestRoomInfo()
        }
    }

    override fun loadDataSuccess(broadcastInfo: BroadcastDetailResult) {
        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
        vodVideoFragment.broadcastInfo = broadcastInfo
        vodTabItemFragment.roomInfo = broadcastInfo
    }

    override fun checkoutSystemUIMode(isP: Boolean) {
        super.checkoutSystemUIMode(isP)
        if (!isPortrait()) {
            // In landscape the status bar is hidden again 100 ms after the base handling has run.
            runDelayedOnUiThread(100) {
                //播放界面全屏切换
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
            }
        }
    }

    override fun onBackPressed() {
        // The fragment reports whether it dealt with the back press itself; only when it reports
        // false does the activity's normal back behaviour run.
        vodVideoFragment.onBackPressed {
            if (!it)
                super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The top bar is as tall as the status bar in portrait and collapses to 0 in landscape;
        // assigning the params back makes the view lay out with the new height.
        findViewById<View>(R.id.top_layout).layoutParams.apply {
            //重置高度
            height = if (isPortrait()) {
                statusBarHeight
            } else {
                0
            }
            findViewById<View>(R.id.top_layout).layoutParams = this
        }
        if (isPortrait()) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .titleBar(findViewById<View>(R.id.top_layout))
                    .init()
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_vod_room)
        ImmersionBar.with(this)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(findViewById<View>(R.id.top_layout))
                .init()
        //重置高度
        findViewById<View>(R.id.top_layout).layoutParams.apply {
            // At creation the top bar is sized for portrait, to match the portrait bar setup just
            // above.
            height = statusBarHeight
            findViewById<View>(R.id.top_layout).layoutParams = this
        }

        checkoutSystemUIMode(true)

        initView()

        //获取房间信息
        requestRoomInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only on API 27 and above is the orientation request set back to sensor portrait when the
        // activity is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    override fun sendMessage(orientation: Int, msg: String, type: Int, back: (Int) -> Unit) {
        checkLogin {
            if (it) {
                // Every request path ends in a finally block that calls showLoading(false), so the
                // indicator is cleared on success or failure alike.
                showLoading(true)
                // Only portrait together with type 2 sends a comment; landscape with any type, or
                // portrait with any other type, sends a danmaku.
                if (orientation == Configuration.ORIENTATION_PORTRAIT && type == 2) {
                    //直接提交消息、成功后 刷新消息列表
                    apiSpiceMgr.executeToastKt(CommitCommentRequest(contentId, msg), {
                        if (it.isSuccess) {
                            //刷新消息列表
                            postAction("REFRESH_COMMENTS_LIST", it.data)
                        }
                    },
                            finally = {
                                showLoading(false)
                            }
                    )

                } else {
                    //直播间发送弹幕消息
                    var playTime = 0L
                    try {
                        // playTime stays 0 if the player view is null, if the mode is neither
                        // window nor a fullscreen mode, if progress is null, or if reading it
                        // throws.
                        vodVideoFragment.superVodPlayerView?.run {
                            if (mSuperPlayer?.playerMode == SuperPlayerDef.PlayerMode.WINDOW) {
                                playTime = mWindowPlayer?.currentProgress() ?: 0

                            } else if (mSuperPlayer?.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN
                                    || mSuperPlayer?.playerMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
                                playTime = mFullScreenPlayer?.currentProgress() ?: 0
                            }
                        }
                    } catch (e: Exception) {
                        logDebug("获取当前播放时间失败")
                    }
                    apiSpiceMgr.executeToastKt(CommitBarrageRequest(contentId, msg, playTime), {

                        //刷新弹幕列表:添加自己本地的这一条
                        if (it.isSuccess) vodVideoFragment.superVodPlayerView?.sendDanmaku(Comment().apply {
                            content = msg
                            user = UserInfoBase().apply {
                                userId = JohnUser.getSharedUser().userID
                            }
                        })
                    },
                            finally = {
                                showLoading(false)
                            }
                    )

                }
            }
        }
    }
}
