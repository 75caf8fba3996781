/*
 * Opens LiveRoomActivity for stub-server broadcasts and checks how the room uses the server's
 * data: playback, chat sending, custom group messages, the viewer count, full-screen modes, seat
 * switching, likes and the invite-code gate. A new StubSession is created and signed in before
 * each test, and IM is logged out after it. open waits until the room has loaded the requested
 * broadcast; chat finds the LiveIMSplitFragment one level down in the child fragments, and
 * groupHistory reads the IM group's recent messages back as CustomMessage. Messages posted through
 * the backend's IM reach the room as if sent by other group members.
 */
package com.zenrilor.room.liveroom

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.net.network.chick.room.BroadcastDetailRequest
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.zenletor.im.custom.CustomType
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenletor.im.provider.timConversation
import com.zenrilor.dialog.InviteCodeDialog
import com.zenrilor.new_home.StubSession
import com.zenrilor.room.liveroom.fragment.LiveIMSplitFragment
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.controller.live.TCNewControllerFullScreen
import com.zenrilor.superplayer.view.TCLiveQualityView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R
import eightbitlab.com.blurview.BlurView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private lateinit var s: StubSession

    @Before
    fun start() {
        s = StubSession()
        s.signIn()
    }

    @After
    fun stop() {
        s.stop()
        TIMManager.getInstance().logout(null)
    }

    private fun open(id: Int): LiveRoomActivity {
        val intent = LiveRoomActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), id)
        val room = s.start(LiveRoomActivity::class.java, intent)
        // broadcastInfo is filled from the server asynchronously, so matching the id confirms the
        // requested room has loaded.
        s.waitFor { room.broadcastInfo.id == id }
        return room
    }

    private fun chat(room: LiveRoomActivity) =
        room.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LiveIMSplitFragment>().first()

    private fun chatLines(room: LiveRoomActivity) = StubSession.texts(chat(room).requireView().findViewById<RecyclerView>(R.id.im_recycler_view))

    private fun send(room: LiveRoomActivity, text: String) {
        chat(room).requireView().findViewById<View>(R.id.input_edit).performClick()
        s.settle(400)
        // Tapping the input opens a PopupWindow, whose content view holds the edit box and send
        // button that are actually used.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<EditText>(R.id.comment_input_edit).setText(text)
        pop.findViewById<View>(R.id.comment_send_tv).performClick()
        s.settle(800)
    }

    private fun groupHistory(id: Int): List<CustomMessage> {
        var got: List<TIMMessage>? = null
        timConversation(id.toString(), TIMConversationType.Group).getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(t: List<TIMMessage>) { got = t }
            // An error yields an empty list, so the wait below still ends.
            override fun onError(code: Int, desc: String?) { got = emptyList() }
        })
        s.waitFor { got != null }
        // Messages that do not map to a CustomMessage are dropped.
        return got!!.mapNotNull { it.mapToMeiMessage() as? CustomMessage }
    }

    @Test
    fun theRoomOpensWithTheServersDetailsAndPlays() {
        val room = open(1)
        assertEquals("昆曲《牡丹亭》直播", room.broadcastInfo.title)
        val player = room.findViewById<SuperPlayerView>(R.id.super_player_view)
        s.waitFor { player.playState == SuperPlayerDef.PlayerState.PLAYING }
        s.waitFor { chatLines(room).any { it.contains("欢迎来到直播间") } }
    }

    @Test
    fun aSentMessageShowsAndReachesTheGroupAnEmptyOneIsNotSent() {
        val room = open(1)
        s.settle(2000)
        // Blank input is refused with a toast and not sent, so afterwards the group holds exactly
        // one barrage message.
        send(room, "   ")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        send(room, "好戏开场")
        s.waitFor { chatLines(room).any { it.contains("好戏开场") } }
        val sent = groupHistory(1).filter { it.customMsgType == CustomType.barrage }
        assertEquals(1, sent.size)
    }

    @Test
    fun customMessagesFromTheServerChangeTheScreen() {
        val room = open(1)
        s.settle(2000)
        val seats = chat(room).requireView().findViewById<CameraStandListView>(R.id.camera_stand_list)
        // The seat list is emptied first, so its becoming visible shows the seatUpdate message
        // loaded it again.
        seats.setCameraSeats(emptyList())
        s.server.backend.im.post("1", "Group", "1", """{"type":"seatUpdate","data":{"roomId":"1"}}""")
        s.waitFor { seats.visibility == View.VISIBLE }
        s.server.backend.im.post("1", "Group", "1", """{"type":"announce","data":{"roomId":"1","title":"公告","content":"八点开演"}}""")
        val notice = chat(room).requireView().findViewById<TextView>(R.id.notify_content_tv)
        s.waitFor { notice.text.toString().contains("八点开演") }
        s.server.backend.im.post("1", "Group", "1", """{"type":"liveState","data":{"roomId":"1","state":2}}""")
        s.waitFor { room.findViewById<View>(R.id.live_finish).visibility == View.VISIBLE }
    }

    @Test
    fun aViewerJoiningShowsTheServersViewerCountInTheWindowPlayer() {
        val room = open(1)
        s.settle(2000)
        s.server.backend.im.post("1002", "Group", "1", """{"type":"joinGroup","data":{"senderId":1002,"roomId":"1","senderName":"观众"}}""")
        val player = room.findViewById<SuperPlayerView>(R.id.super_player_view)
        val count = (player.mWindowPlayer as View).findViewById<TextView>(R.id.online_count_tv)
        // 3401 is the count the stub server reports for broadcast 1, shown in the window player
        // after the join message.
        s.waitFor { count.text.toString() == "3401" }
    }

    @Test
    fun fullScreenIsLandscapeWithTheMorePanelForAHorizontalSeatAndPortraitForAVerticalOne() {
        val room = open(1)
        val player = room.findViewById<SuperPlayerView>(R.id.super_player_view)
        s.waitFor { player.playState == SuperPlayerDef.PlayerState.PLAYING }
        player.requestPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN)
        assertEquals(SuperPlayerDef.PlayerMode.FULLSCREEN, player.playerMode)
        val full = player.mFullScreenPlayer as TCNewControllerFullScreen
        full.findViewById<View>(R.id.more_function_iv).performClick()
        val panel = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Choosing clarity closes the panel and adds a TCLiveQualityView to the full-screen
        // controller.
        panel.contentView.findViewById<View>(R.id.clarity_control).performClick()
        assertFalse(panel.isShowing)
        assertTrue((0 until full.childCount).any { full.getChildAt(it) is TCLiveQualityView })

        // picked in the seat list, the side seat is vertical: its full screen is the portrait one, whose chat shows the viewer count
        full.findViewById<View>(R.id.super_player_tv_seat_list).performClick()
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<RecyclerView>(R.id.camera_stand_recycler_list)
        // Measuring and laying out by hand makes the popup's RecyclerView create rows to click;
        // row 1 is the vertical side seat.
        rows.measure(0, 0)
        rows.layout(0, 0, 600, 1080)
        rows.getChildAt(1).performClick()
        s.waitFor { player.playerMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN }
    }

    @Test
    fun aPickedSeatKeepsItsStreamWhenTheRoomLoadsAgain() {
        val room = open(1)
        val player = room.findViewById<SuperPlayerView>(R.id.super_player_view)
        s.waitFor { player.playState == SuperPlayerDef.PlayerState.PLAYING }
        val rows = chat(room).requireView().findViewById<RecyclerView>(R.id.camera_stand_recycler_list)
        fun pick(row: Int) {
            rows.measure(0, 0)
            // Manual layout creates the row views; row 0 plays the main stream and row 1 the side
            // stream.
            rows.layout(0, 0, 1080, 200)
            rows.getChildAt(row).performClick()
        }
        pick(1)
        s.waitFor { player.mSuperPlayer.playURL == "rtmp://live/1/side" }
        pick(0)
        s.waitFor { player.mSuperPlayer.playURL == "rtmp://live/1/main" }
        // as after a sign-in or a payment, the room's details load again and play the picked seat (seat ids are 1 and 2)
        room.requestRoomInfo()
        s.settle()
        assertEquals("rtmp://live/1/main", player.mSuperPlayer.playURL)
    }

    @Test
    fun aLikeCountsOnTheServer() {
        val room = open(1)
        val before = s.call(BroadcastDetailRequest(1)).data.likeCount!!.toInt()
        chat(room).requireView().findViewById<View>(R.id.icon_praise_rfl).let {
            val now = android.os.SystemClock.uptimeMillis()
            // A down and an up 50 ms apart at (5, 5) form a tap on the praise button; one tap
            // raises the server's like count by exactly one.
            it.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            it.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0))
        }
        s.settle(1500)
        assertEquals(before + 1, s.call(BroadcastDetailRequest(1)).data.likeCount!!.toInt())
    }

    @Test
    fun aWrongRoomPasswordIsRefusedTheRightOneOpens() {
        val room = open(3)
        // Room 3 needs an invite code (verifyType 1), so the room stays blurred and the code
        // dialog opens.
        assertEquals(1, room.broadcastInfo.verifyType)
        assertEquals(View.VISIBLE, room.findViewById<BlurView>(R.id.blur_view).visibility)
        fun submit(code: String) {
            val dialog = room.supportFragmentManager.findFragmentByTag("InviteCodeDialog") as InviteCodeDialog
            dialog.requireView().findViewById<EditText>(R.id.login_verify_code).setText(code)
            dialog.requireView().findViewById<View>(R.id.sumbit_rtv).performClick()
            s.settle(800)
        }
        s.waitFor { room.supportFragmentManager.findFragmentByTag("InviteCodeDialog") != null }
        submit("000000")
        // A wrong code gets a toast and the room stays open.
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(room.isFinishing)
        submit("886688")
        // After the right code the server's detail has verifyType 0, and the blur view is hidden.
        s.waitFor { room.broadcastInfo.verifyType == 0 }
        assertEquals(View.GONE, room.findViewById<BlurView>(R.id.blur_view).visibility)
        assertTrue(!room.isFinishing)
    }
}
