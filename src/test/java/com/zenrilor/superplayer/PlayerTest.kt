/*
 * Unit-tests SuperPlayerImpl and two player views under Robolectric. player() builds a player over
 * a new TXCloudVideoView. Each observer callback is recorded as a string in events, while the
 * quality-list callback stores the list and its default in fields. Tests idle the main looper by
 * set amounts with advance() and compare the recorded events. As the assertions show, the URL's
 * form decides the outcome: "duration=3" gives a 3 s VOD, the quality-list mp4s report 60 s, and
 * an .flv path plays as LIVE with duration 0. The last two tests check the quality dialog and the
 * seat list through row colours, stroke widths and visibility.
 */
package com.zenrilor.superplayer

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundFrameLayout
import com.flyco.roundview.RoundTextView
import com.net.model.chick.room.BroadcastDetailResult
import com.tencent.rtmp.ui.TXCloudVideoView
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerState
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerType
import com.zenrilor.superplayer.player.SuperPlayerImpl
import com.zenrilor.superplayer.player.SuperPlayerObserver
import com.zenrilor.superplayer.view.SeatLandListView
import com.zenrilor.superplayer.view.TCPortraitLiveQualityView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for every test, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private var qualities: List<VideoQuality> = emptyList()
    private var defaultQuality: VideoQuality? = null

    private fun player() = SuperPlayerImpl(context, TXCloudVideoView(context)).apply {
        setObserver(object : SuperPlayerObserver() {
            override fun onPlayLoading() { events += "loading" }
            override fun onPlayBegin(title: String?) { events += "begin" }
            override fun onPlayProgress(current: Long, duration: Long) { events += "progress $current/$duration" }
            override fun onPlayPause() { events += "pause" }
            override fun onPlayStop() { events += "end" }
            override fun onVideoQualityListChange(list: List<VideoQuality>, quality: VideoQuality?) {
                qualities = list
                defaultQuality = quality
            }
        })
    }

    /**
     * Runs the main looper forward by the given number of seconds, running every task due in that
     * time.
     */
    private fun advance(seconds: Long) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    @Test
    fun vodUrlPlaysThroughItsStatesAndPauseHoldsProgress() {
        val player = player()
        player.play("http://127.0.0.1/v.mp4?duration=3", 7, false)
        assertEquals(PlayerState.LOADING, player.playerState)
        // With no time given, this runs only the tasks already due, which takes the player from
        // LOADING to PLAYING.
        ShadowLooper.idleMainLooper()
        assertEquals(PlayerState.PLAYING, player.playerState)
        advance(1)
        player.pause()
        // Five seconds while paused add no progress events: the list ends at 1/3 and then pause.
        advance(5)
        assertEquals(listOf("loading", "begin", "progress 1/3", "pause"), events)
        player.resume()
        // Resuming reports begin again, then 2/3 and 3/3 within three seconds, and END after the
        // last one.
        advance(3)
        assertEquals(PlayerState.END, player.playerState)
        // drop(4) skips the four events recorded before the resume.
        assertEquals(listOf("begin", "progress 2/3", "progress 3/3", "end"), events.drop(4))
    }

    @Test
    fun qualityListPlaysTheDefaultAndSwitchKeepsPosition() {
        val player = player()
        val urls = mutableListOf(
            SuperPlayerModel.SuperPlayerURL("http://127.0.0.1/sd.mp4", "SD"),
            SuperPlayerModel.SuperPlayerURL("http://127.0.0.1/hd.mp4", "HD")
        )
        // Index 1 picks HD as the default, so the player starts on the HD URL.
        player.play(0, urls, 1, 7, false)
        assertEquals(listOf("SD", "HD"), qualities.map { it.title })
        assertEquals("HD", defaultQuality?.title)
        assertEquals("http://127.0.0.1/hd.mp4", player.playURL)
        ShadowLooper.idleMainLooper()
        advance(2)
        // After 2 s on HD, switching to SD and advancing 1 s reports 3/60. The position carries
        // over: 2 + 1 = 3.
        player.switchStream(qualities[0])
        assertEquals("http://127.0.0.1/sd.mp4", player.playURL)
        ShadowLooper.idleMainLooper()
        advance(1)
        assertEquals("progress 3/60", events.last())
    }

    @Test
    fun liveStreamSwitchesInPlace() {
        val player = player()
        player.play("http://127.0.0.1/live/room.flv", 7, false)
        ShadowLooper.idleMainLooper()
        assertEquals(PlayerType.LIVE, player.playerType)
        player.switchStream(VideoQuality("HD", "http://127.0.0.1/live/room_hd.flv"))
        assertEquals(PlayerState.PLAYING, player.playerState)
        assertEquals("http://127.0.0.1/live/room_hd.flv", player.playURL)
        // One second later progress still reads 1/0, so seek(30) does not move the reported live
        // position.
        player.seek(30)
        advance(1)
        assertEquals("progress 1/0", events.last())
    }

    @Test
    fun qualityDialogHighlightsTheSelectedRowAndReturnsTheTappedOne() {
        val activity = Robolectric.buildActivity(MeiCustomBarActivity::class.java).setup().get()
        val list = listOf(VideoQuality("SD", "sd"), VideoQuality("HD", "hd"))
        var picked: VideoQuality? = null
        // Index 1 marks HD as selected; the callback stores the row the user taps.
        activity.showLiveQualityDialog(list, 1) { picked = it }
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("LiveQualityDialog") as LiveQualityDialog
        val rows = dialog.requireView().findViewById<TCPortraitLiveQualityView>(R.id.live_quality)
            .findViewById<RecyclerView>(R.id.quality_recycler)
        // The RecyclerView has no child rows until it is measured and laid out.
        rows.measure(0, 0)
        rows.layout(0, 0, 800, 200)
        // Only the selected row, HD at position 1, has the highlight colour; the other row stays
        // white.
        assertEquals(Color.parseColor("#FF6D3D"), (rows.getChildAt(1) as RoundTextView).currentTextColor)
        assertEquals(Color.WHITE, (rows.getChildAt(0) as RoundTextView).currentTextColor)
        rows.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("sd", picked?.url)
        // After the tap, the dialog is either being removed or already gone; either state passes.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun seatListFollowsTheSelectedSeatAndHidesForOneSeat() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = SeatLandListView(activity)
        // Fixed 1200 by 300 layout params give the list room to create its rows.
        activity.setContentView(view, FrameLayout.LayoutParams(1200, 300))
        // Two seats, with ids 11 and 12 and names seat 1 and seat 2.
        val seats = (1..2).map { BroadcastDetailResult.Seat().apply { seatId = 10 + it; name = "seat $it" } }
        view.notifySeatList(seats, 0)
        ShadowLooper.idleMainLooper()
        val rows = view.findViewById<RecyclerView>(R.id.camera_stand_list)
        // Tapping the second row moves the selection, which the strokes below check: 0 on row 0
        // and above 0 on row 1.
        rows.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val stroke = { i: Int -> rows.getChildAt(i).findViewById<RoundFrameLayout>(com.polo.ibrolive.R.id.root_layout).delegate.strokeWidth }
        assertEquals(0, stroke(0))
        assertTrue(stroke(1) > 0)
        // A list of a single seat hides the whole view.
        view.notifySeatList(seats.take(1), 0)
        assertEquals(View.GONE, view.visibility)
    }
}
