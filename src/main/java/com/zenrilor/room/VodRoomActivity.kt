/*
 * Hosts a room for a recorded broadcast. onCreate inflates the layout, places a video fragment and
 * an IM split fragment, then requests room info. The loadDataSuccess and loadDataFailed callbacks
 * either pass the broadcast details to both fragments or show a retry layout. sendMessage posts
 * text for contentId either as a comment or as a barrage, depending on orientation and type.
 */
package com.zenrilor.room

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil

import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.room.fragment.VodIMSplitFragment
import com.zenrilor.room.fragment.VodVideoFragment
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.Comment
import com.net.network.chick.room.CommitBarrageRequest
import com.net.network.chick.room.CommitCommentRequest

import kotlinx.android.synthetic.main.activity_video_vod_room.*

import launcher.Boom

/**
 * 此直播间是录播直播间
 */
class VodRoomActivity : BaseRoomActivity() {

    /**
     * Lazy, so the same instances placed by initView also receive the broadcast info and the
     * refresh and danmaku calls later.
     */
    private val vodIMSplitFragment by lazy { VodIMSplitFragment() }
    private val vodVideoFragment by lazy { VodVideoFragment() }

    @Boom
    var contentId = 0
        set(value) {
            // Every assignment is copied into setRoomId as a string, so the room id and the id
            // sent with comments and barrages stay equal.
            field = value
            setRoomId(contentId.toString())
        }

    private fun initView() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(com.polo.ibrolive.R.id.video_container, vodVideoFragment)
        ft.replace(com.polo.ibrolive.R.id.live_im_split_fragment, vodIMSplitFragment)
        // commitNow attaches both fragments at once, before onCreate goes on to requestRoomInfo,
        // whose result is passed to these fragments.
        ft.commitNow()

        back_choice.setOnClickListener { finish() }
    }

    override fun getVideoContainer(): FrameLayout = video_container
    override fun getMsgContainer(): FrameLayout = live_im_split_fragment
    override fun getTopContainer(): ViewGroup = top_layout

    override fun loadDataFailed() {
        net_error_layout.visibility = View.VISIBLE
        // The retry button repeats the request, and a later success hides this layout again.
        net_error_layout.setBtnClickListener { requestRoomInfo() }
    }

    override fun loadDataSuccess(broadcastInfo: BroadcastDetailResult) {
        net_error_layout.visibility = View.GONE
        super_player_tv_title.text = broadcastInfo.title
        vodVideoFragment.setBroadcastInfo(broadcastInfo)
        vodIMSplitFragment.setBroadcastInfo(broadcastInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_vod_room)
        // Pads the top bar down by the status bar height so its content sits below the status bar.
        top_layout.setPadding(0, StatusBarHeightUtil.getStatusBarHeight(this), 0, 0)
        checkoutSystemUIMode(true)
        initView()
        requestRoomInfo()
    }

    override fun sendMessage(orientation: Int, msg: String, type: Int) {
        checkLogin(this@VodRoomActivity) {
            // Nothing is sent unless the login check reports true.
            if(it) {
                showLoading(true)
                // Only a portrait message of type 0 becomes a comment; any other orientation or
                // type is sent as a barrage.
                if (orientation == Configuration.ORIENTATION_PORTRAIT && type == 0) {
                    apiSpiceMgr.executeToastKt(
                        CommitCommentRequest(contentId, msg),
                        { response ->
                            if (response.isSuccess()) {
                                // The comment list is reloaded only on success; the loading state
                                // is cleared in finally either way.
                                vodIMSplitFragment.refreshCommentData()
                            }
                        },
                        finally = {
                            showLoading(false)
                        }
                    )
                } else {
                    apiSpiceMgr.executeToastKt(
                        CommitBarrageRequest(contentId, msg),
                        { response ->
                            if (response.isSuccess()) {
                                // On success the text is also drawn as danmaku in the player right
                                // away, wrapped in a new Comment with only content set.
                                vodVideoFragment.superVodPlayerView.sendDanmaku(
                                    Comment().apply {
                                        content = msg
                                    }
                                )
                            }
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
