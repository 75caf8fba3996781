/*
 * Exercises the VOD room for broadcast 5: playback of the replay, paged comments, posting, barrage
 * storage and danmaku on replay, and casting to a device. Each test signs in through a StubSession
 * and opens the room with open(). playUntil advances the main looper one second per round, which
 * is how the tests move playback forward. Text input goes through the popup window fetched by
 * input() and filled by send(). Results are checked both in the views and directly on the server,
 * using session.call with the app's own request classes. After each test the cast connection is
 * dropped and the device property is cleared.
 */
package com.zenrilor.room.vod

import com.net.network.chick.update.AppPreloadRequest
import com.zenrilor.init.savePreloadConfig
import com.zenrilor.wood.web.MeiWebActivity
import com.zenrilor.orc.util.date.formatDataBefore
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.net.network.chick.room.BarrageListRequest
import com.net.network.chick.room.CommentListRequest
import com.net.network.chick.room.CommitCommentRequest
import com.zenrilor.new_home.StubSession
import com.zenrilor.room.CastScreenActivity
import com.zenrilor.room.adapter.VodCommentListAdapter
import com.zenrilor.room.cast.CastScreenControllerView
import com.zenrilor.room.vod.fragment.VodIMSplitFragment
import com.zenrilor.room.vod.fragment.VodTabItemFragment
import com.zenrilor.superplayer.SuperVodPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.utils.LelinkSourceManager
import com.zenrilor.superplayer.view.TCDanmuView
import com.zenrilor.wood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VodRoomTest {

    private val session = StubSession()

    @After
    fun stop() {
        session.stop()
        // Drops any cast connection, and clears the device list property set by the casting test,
        // so neither leaks into later tests.
        LelinkSourceManager.disConnectServiceInfo()
        System.clearProperty("lelink.devices")
    }

    /** The VOD room of the seed's replay (broadcast 5), opened as the video cards open it. */
    private fun open(): VodRoomActivity {
        val intent = VodRoomActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), 5)
        return session.start(VodRoomActivity::class.java, intent)
    }

    /**
     * Throws if the video fragment has no player view yet.
     */
    private fun VodRoomActivity.player(): SuperVodPlayerView = vodVideoFragment.superVodPlayerView!!

    /** Lets the player's clock run a second at a time until [done]. */
    private fun playUntil(done: () -> Boolean) = session.waitFor {
        // Each round idles one second of looper time and sleeps 10 ms of real time, giving work on
        // other threads a chance to post back before done() is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(10); done()
    }

    /**
     * Compares the window player's progress in whole seconds with >=, so overshooting the target
     * also ends the wait.
     */
    private fun playTo(room: VodRoomActivity, sec: Long) = playUntil { room.player().mWindowPlayer.currentProgress() >= sec }

    /** The input the last show_key_board opened, once its send is armed (200 ms later). */
    private fun input(): View {
        // 400 ms is past the 200 ms delay after which send is armed, so the send tap below is not
        // ignored.
        session.settle(400)
        // Takes the most recently shown popup in the application, which is the one the last
        // keyboard tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    private fun View.send(text: String) {
        findViewById<EditText>(R.id.comment_input_edit).setText(text)
        findViewById<View>(R.id.comment_send_tv).performClick()
    }

    @Test
    fun theRoomPlaysTheServersReplay() {
        session.signIn()
        val room = open()
        // Waits for PLAYING before advancing to 3 s, so the title is checked on a room that has
        // actually started playback.
        session.waitFor { room.player().playState == SuperPlayerDef.PlayerState.PLAYING }
        playTo(room, 3)
        assertEquals("越剧《梁祝》回放", room.broadcastInfo.title)
    }

    /** The comment tab's page, once the room has built its tabs. */
    private fun comments(room: VodRoomActivity): VodIMSplitFragment {
        // single() fails if the room holds zero or several tab fragments.
        val tabs = room.supportFragmentManager.fragments.filterIsInstance<VodTabItemFragment>().single()
        // The comment page is added later as a child fragment; without this wait, the single()
        // below would throw.
        session.waitFor { tabs.childFragmentManager.fragments.any { it is VodIMSplitFragment } }
        return tabs.childFragmentManager.fragments.filterIsInstance<VodIMSplitFragment>().single()
    }

    private fun VodIMSplitFragment.adapter() =
        requireView().findViewById<RecyclerView>(R.id.vod_recycler_view).adapter as VodCommentListAdapter

    @Test
    fun theCommentListPagesOnUntilTheServerHasNoMore() {
        session.signIn()
        // 21 comments are one more than the first page of 20. The first load shows 20, and loading
        // more brings the 21st: the oldest, "评论0", at the end. The status is then End because
        // nothing is left.
        repeat(21) { session.call(CommitCommentRequest(5, "评论$it")) }
        val adapter = comments(open()).adapter()
        session.waitFor { adapter.data.size == 20 }
        adapter.loadMoreModule.loadMoreToLoading()
        session.waitFor { adapter.data.size == 21 }
        assertEquals("评论0", adapter.data.last().content)
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun aPostedCommentComesFirstFromTheServerAndAnEmptyOneIsNotSent() {
        session.signIn()
        session.call(CommitCommentRequest(5, "第一条"))
        val comments = comments(open())
        val adapter = comments.adapter()
        session.waitFor { adapter.data.size == 1 }

        // Tapping the comment field opens the keyboard popup that input() returns.
        comments.requireView().findViewById<View>(R.id.input_edit).performClick()
        val input = input()
        // A text of spaces only. Half a second later, page 1 on the server still holds just the
        // first comment, so nothing was posted.
        input.send("  ")
        session.settle(500)
        assertEquals(1, session.call(CommentListRequest(5, 1)).data.items.size)

        input.send("唱得好")
        session.waitFor { adapter.data.size == 2 }
        // The list is newest first, with the new comment at the head, and the server returns it in
        // the same order.
        assertEquals(listOf("唱得好", "第一条"), adapter.data.map { it.content })
        assertEquals("刚刚", adapter.data.first().createTime.formatDataBefore()) // the time reads as the list shows it
        assertEquals(listOf("唱得好", "第一条"), session.call(CommentListRequest(5, 1)).data.items.map { it.content })
    }

    @Test
    fun aBarrageIsStoredAtItsPlayTimeAndComesBackAsDanmakuInItsMinute() {
        session.signIn()
        val room = open()
        // Plays to 12 s before going fullscreen, so the barrage gets a play time past 10 s.
        playTo(room, 12)
        room.player().requestPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN)
        room.findViewById<View>(R.id.input_edit_content_rtv).performClick()
        val input = input()
        // The fullscreen player's progress in whole seconds, read just before sending; the barrage
        // is expected to be stored at exactly this second.
        val at = room.player().mFullScreenPlayer.currentProgress().toInt()
        input.send("好!")
        // A window from at to at covers a single second; orEmpty() treats missing items as none.
        session.waitFor { session.call(BarrageListRequest(5, at, at)).data.items.orEmpty().isNotEmpty() }
        assertEquals(listOf("好!"), session.call(BarrageListRequest(5, at, at)).data.items.map { it.content })
        // Nothing in the following minute, from at + 1 to at + 60, so the barrage is stored only
        // once.
        assertTrue(session.call(BarrageListRequest(5, at + 1, at + 60)).data.items.isNullOrEmpty())

        // Plays to the end and reopens a fresh room, so the danmaku must come from the server's
        // stored barrage.
        playUntil { room.player().playState == SuperPlayerDef.PlayerState.END }
        room.finish()
        val again = open()
        val danmaku = again.findViewById<TCDanmuView>(R.id.superplayer_danmuku_view)
        playUntil { danmaku.currentVisibleDanmakus.any { it.text == "好!" } }
        // When the danmaku is visible, progress must lie between 10 and at; for example, with at =
        // 12 it shows somewhere in 10 to 12 s.
        assertTrue(again.player().mWindowPlayer.currentProgress() in 10L..at)
    }

    @Test
    fun castingPlaysOnTheNamedDeviceAndEndingItReturnsToTheRoom() {
        // Set before the room opens. It names one device, which the device list and the cast
        // controls are then expected to show.
        System.setProperty("lelink.devices", "TV1")
        session.signIn()
        val room = open()
        session.waitFor { room.player().playState == SuperPlayerDef.PlayerState.PLAYING }
        room.player().requestPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN)
        room.findViewById<View>(R.id.for_screen_video_iv).performClick()

        // The intent the cast button started is launched through the session as its own activity.
        val cast = session.start(CastScreenActivity::class.java, shadowOf(room).nextStartedActivity)
        // 连接帮助 opens the help page of the server's config
        session.call(AppPreloadRequest()).data?.config?.let { savePreloadConfig(it) }
        cast.findViewById<View>(R.id.connect_help).performClick()
        assertEquals(MeiWebActivity::class.java.name, shadowOf(cast).nextStartedActivity?.component?.className)
        val devices = cast.findViewById<RecyclerView>(R.id.device_list)
        session.waitFor { devices.adapter!!.itemCount == 1 }
        // The RecyclerView has no child views until it is measured and laid out; a 1080 by 1920
        // layout gives row 0 a holder to tap.
        devices.measure(0, 0); devices.layout(0, 0, 1080, 1920)
        devices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        session.waitFor { LelinkSourceSDK.getInstance().playingUrl != null }
        // Picking the device finishes the cast screen and plays the replay's main stream on it.
        assertTrue(cast.isFinishing)
        assertEquals("vod://5/main", LelinkSourceSDK.getInstance().playingUrl)

        // The cast controls live inside the window player's view, not in the activity's own
        // layout.
        val controls = (room.player().mWindowPlayer as View).findViewById<CastScreenControllerView>(R.id.superplayer_cast_screen_view)
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals("TV1", controls.findViewById<TextView>(R.id.device_name).text.toString())
        controls.findViewById<View>(R.id.end_cast).performClick()
        // After end_cast, the wait is for all connections to drop; a further 300 ms lets the URL
        // clear and the controls hide, while the room itself stays open.
        session.waitFor { LelinkSourceSDK.getInstance().connectInfos.isEmpty() }
        session.settle(300)
        assertEquals(null, LelinkSourceSDK.getInstance().playingUrl)
        assertEquals(View.GONE, controls.visibility)
        assertFalse(room.isFinishing)
    }
}
