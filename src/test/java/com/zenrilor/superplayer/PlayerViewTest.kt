/*
 * Robolectric tests that drive the player views and one controller inside a MeiCustomBarActivity
 * and check what a viewer would see. Each test hosts its view through show(), which puts it alone
 * in a 1080×600 px frame and drains the main looper, then feeds it a SuperPlayerModel with
 * loopback URLs. advance() moves timed player work along by running the looper's fake clock
 * forward, so expected results read as whole seconds of play. Results are read back from the
 * view's state, its attached controllers and their text views, the activity's requested
 * orientation, and values posted through bindAction.
 */
package com.zenrilor.superplayer

import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.net.model.chick.room.BroadcastDetailResult
import com.zenrilor.orc.event.bindAction
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.live.ControllerPortraitFullScreen
import com.zenrilor.superplayer.controller.live.TCNewControllerFullScreen
import com.zenrilor.superplayer.controller.live.TcNewControllerWindow
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerMode
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVideoProgressLayout
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerState
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlayerViewTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a new activity; setup()
     * takes it through create, start and resume so the hosted views can attach.
     */
    private val activity = Robolectric.buildActivity(MeiCustomBarActivity::class.java).setup().get()

    private fun <T : View> show(view: T): T {
        // Each call replaces the whole content view, so only this view is on screen. Draining the
        // looper afterwards runs the layout and posted work it triggers before the caller reads
        // anything.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(1080, 600)) })
        ShadowLooper.idleMainLooper()
        return view
    }

    /**
     * Moves the looper's fake clock forward by that many seconds and runs each delayed message
     * that falls due in that span.
     */
    private fun advance(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun model(vararg urls: Pair<String, String>) = SuperPlayerModel().apply {
        broadcastId = 7
        multiURLs = urls.map { SuperPlayerModel.SuperPlayerURL(it.second, it.first) }.toMutableList()
    }

    @Test
    fun liveViewReachesBeginAndProgressFromAUrl() {
        val view = show(SuperPlayerView(activity))
        view.playWithModel(SuperPlayerModel().apply { url = "http://127.0.0.1/live/7.flv"; broadcastId = 7 })
        ShadowLooper.idleMainLooper()
        // Two seconds of fake time after the start, which the assertions below expect as state
        // PLAYING and a current-time label of 00:02.
        advance(2)
        assertEquals(PlayerState.PLAYING, view.playState)
        val window = view.mWindowPlayer as TcNewControllerWindow
        // In window mode the window controller is expected to be a direct child of the player
        // view.
        assertTrue((window as View).parent === view)
        assertEquals("00:02", window.findViewById<TextView>(R.id.super_player_tv_current).text.toString())
    }

    @Test
    fun timeShiftSeekBarPreviewsHalfOfTheTimePlayedSoFarAtItsMiddle() {
        // an ended broadcast still streaming live keeps the full-screen seek bar
        val view = show(SuperPlayerView(activity))
        view.setBroadcastInfo(BroadcastDetailResult().apply { id = 7; broadcastState = 3; freeDuration = 3600 }, 0)
        view.playWithModel(SuperPlayerModel().apply { url = "http://127.0.0.1/live/7.flv"; broadcastId = 7 })
        // Four seconds are played before the seek bar is touched, so the bar's middle stands for 2
        // s.
        advance(4)
        view.requestPlayMode(PlayerMode.FULLSCREEN)
        // The short idle runs the work queued by the mode switch before the bar is looked up and
        // its width is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val full = view.mFullScreenPlayer as TCNewControllerFullScreen
        val bar = full.findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)
        // Presses near the left edge, drags to half the bar's width and releases there, all at the
        // bar's vertical centre. With 4 s played, the preview should read half of that: 00:02.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to bar.width / 2f, MotionEvent.ACTION_UP to bar.width / 2f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        val preview = full.findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout)
        // The test takes the preview layout's second child as its time text.
        assertEquals("00:02", (preview.getChildAt(1) as TextView).text.toString())
    }

    @Test
    fun clarityPlaysTheModelsDefaultThenKeepsThePickedTitle() {
        val view = show(SuperPlayerView(activity))
        val urls = arrayOf("SD" to "http://127.0.0.1/sd.flv", "HD" to "http://127.0.0.1/hd.flv")
        view.playWithModel(model(*urls).apply { playDefaultIndex = 0 })
        // playDefaultIndex 0 picks the first pair, so the SD URL is played.
        assertEquals("http://127.0.0.1/sd.flv", view.mSuperPlayer.playURL)
        // the quality picked in full screen wins over the next model's default index
        view.mFullScreenPlayer.updateVideoQuality(VideoQuality("HD", "http://127.0.0.1/hd.flv"))
        view.playWithModel(model(*urls).apply { playDefaultIndex = 0 })
        // The same model with index 0 again now plays the HD URL picked above.
        assertEquals("http://127.0.0.1/hd.flv", view.mSuperPlayer.playURL)
        assertEquals("HD", (view.mFullScreenPlayer as TCNewControllerFullScreen).getDefaultVideoQuality()?.title)
    }

    @Test
    fun seatPickedInPortraitListIsPostedAndPreselectedNextTime() {
        val controller = show(ControllerPortraitFullScreen(activity))
        controller.broadcastInfo = BroadcastDetailResult().apply {
            seats = ArrayList((1..2).map { BroadcastDetailResult.Seat().apply { seatId = 10 + it; name = "seat $it" } })
        }
        val picked = mutableListOf<Int?>()
        // Collects each Int posted under this key, so the assertion below checks both the value
        // and that it was posted once.
        activity.bindAction<Int>("broadcast_select_seat") { picked += it }
        controller.findViewById<View>(R.id.seat_list).performClick()
        ShadowLooper.idleMainLooper()
        // Clicking the seat button shows a popup; Robolectric's latestPopupWindow returns the last
        // one shown.
        val popup = shadowOf(activity.application).latestPopupWindow
        val rows = (popup.contentView.findViewById<View>(com.polo.ibrolive.R.id.camera_stand_list) as ViewGroup)
            .findViewById<RecyclerView>(R.id.camera_stand_recycler_list)
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. Together with the explicit layout,
        // this makes the recycler place its rows before one is clicked.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 300)
        // Child 1 is the second seat, whose id is 12.
        rows.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Int?>(12), picked)
        // currSeatId keeps the picked 12 for the next time the list opens.
        assertEquals(12, controller.currSeatId)
    }

    @Test
    fun trialEndsAtFreeDuration() {
        val view = show(SuperVodPlayerView(activity))
        val ended = mutableListOf<Any?>()
        activity.bindAction<Any>("try_look_five_minutes") { ended += it }
        // Traced below: after 2 s play continues and no event has been posted. One more second
        // reaches freeDuration 3, where play pauses and one try_look_five_minutes action is
        // posted.
        view.setBroadcastInfo(BroadcastDetailResult().apply { id = 7; freeDuration = 3; originalDuration = 60 }, 0)
        view.playWithModel(SuperPlayerModel().apply { url = "http://127.0.0.1/v.mp4?duration=60"; broadcastId = 7 })
        ShadowLooper.idleMainLooper()
        advance(2)
        assertEquals(PlayerState.PLAYING, view.playState)
        assertTrue(ended.isEmpty())
        advance(1)
        assertEquals(PlayerState.PAUSE, view.playState)
        assertEquals(1, ended.size)
    }

    @Test
    fun playModesSwapControllersAndLayout() {
        val view = show(SuperVodPlayerView(activity))
        // Kept so the test can check that window mode restores this very LayoutParams object.
        val windowParams = view.layoutParams
        val calls = mutableListOf<String>()
        // All five callbacks must be implemented; only the full-screen start and stop are
        // recorded.
        view.setPlayerViewCallback(object : SuperVodPlayerView.OnSuperPlayerViewCallback {
            override fun onStartFullScreenPlay() { calls += "start" }
            override fun onStopFullScreenPlay() { calls += "stop" }
            override fun onClickFloatCloseBtn() {}
            override fun onClickSmallReturnBtn() {}
            override fun onStartFloatWindowPlay() {}
        })
        view.requestPlayMode(PlayerMode.FULLSCREEN)
        assertEquals(PlayerMode.FULLSCREEN, view.playerMode)
        assertTrue((view.mFullScreenPlayer as View).parent === view)
        assertFalse((view.mWindowPlayer as View).parent === view)
        // Full screen widens the view to MATCH_PARENT and asks the activity for landscape.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        view.requestPlayMode(PlayerMode.WINDOW)
        assertTrue((view.mWindowPlayer as View).parent === view)
        assertTrue(view.layoutParams === windowParams)
        assertEquals(listOf("start", "stop"), calls)
        // a locked screen keeps its mode
        view.mLockScreen = true
        view.requestPlayMode(PlayerMode.FULLSCREEN)
        assertEquals(PlayerMode.WINDOW, view.playerMode)
        view.mLockScreen = false
        // a vertical video goes to portrait full screen instead
        view.playWithModel(SuperPlayerModel().apply { url = "http://127.0.0.1/v.mp4"; orientation = "vertical" })
        view.requestPlayMode(PlayerMode.FULLSCREEN)
        assertEquals(PlayerMode.PORTRAIT_FULLSCREEN, view.playerMode)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
