/*
 * Drives the red-packet rain under Robolectric in two ways: directly through RedPacketViewHelper
 * on a bare activity, and as it arrives in live room 4 from the stub server. No drawing surface
 * exists here, so each test adds a FallingItem to the FallingSurfaceView's list itself, touches
 * it, marks its burst finished and calls removeItem. The order is required: the rain must first
 * stop adding items (mNotAddItem) before the last removal can end it and detach the view.
 * StubSession supplies the server and the wait helpers and is stopped after each test.
 */
package com.zenrilor.red_packet

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.children
import android.os.Looper
import com.zenrilor.new_home.StubSession
import com.zenrilor.red_packet.view.FallingItem
import com.zenrilor.red_packet.view.FallingSurfaceView
import com.zenrilor.red_packet.view.RedPacketViewHelper
import com.zenrilor.red_packet.view.dialog.ReceiveGiftDialog
import com.zenrilor.red_packet.view.ext.removeItem
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.wood.ui.MeiCustomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RedPacketRainTest {

    private val session = StubSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theRainCountsDownReportsTheFirstOpenedPacketAndLeavesWhenTheLastHasFallen() {
        val activity = Robolectric.buildActivity(MeiCustomActivity::class.java).setup().get()
        val decor = activity.window.decorView as ViewGroup
        val events = mutableListOf<String>()
        val helper = RedPacketViewHelper(activity)
        val listener = object : RedPacketViewHelper.GiftRainListener {
            override fun startLaunch() { events += "launch" }
            override fun startRain() {}
            override fun clickFirstRedPacket() { events += "open" }
            override fun stopRedPacketRain() { events += "stop" }
        }
        // The first launch is accepted and a second one is refused while the rain view is up, so
        // only one rain runs at a time; the same call succeeds again at the end once the view has
        // left the decor.
        assertTrue(helper.launchGiftRainRocket(2, null, listener))
        assertFalse(helper.launchGiftRainRocket(2, null, listener))
        val rain = decor.children.filterIsInstance<FallingSurfaceView>().single()
        // With a duration of 2 the countdown reads "2 s" right after launch, before any time has
        // passed.
        assertEquals("2 s", helper.mDownText.text.toString())

        // Robolectric has no surface to draw on, so the test plays the render thread: a packet falls at (100, 300)
        val packet = FallingItem().apply { startX = 100; startY = 300 }
        rain.fallingItems!!.add(packet)
        // The touch at (110, 310) is 10 px right of and below the packet's start point and counts
        // as a hit; the opened packet is reported as "open" after the earlier "launch".
        rain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110f, 310f, 0))
        assertEquals(listOf("launch", "open"), events)
        assertTrue(packet.redPacketMoveFlag)

        // Waiting for the countdown to reach "0 s" lets real time pass; by then the view has
        // stopped adding new packets.
        session.waitFor { helper.mDownText.text.toString() == "0 s" }
        assertTrue(rain.mNotAddItem)
        packet.isRemoveRedPacket = true // its burst frames have played
        // With adding stopped, removing the last finished packet makes the listener hear "stop"
        // and takes the view out of the decor.
        rain.removeItem()
        session.waitFor { events.last() == "stop" }
        assertFalse(decor.children.any { it is FallingSurfaceView })
        assertTrue(helper.launchGiftRainRocket(1, null, listener))
    }

    @Test
    fun enteringTheRoomBringsTheAnnouncedRainAndAnOpenedPacketGetsTheServersDraw() {
        session.signIn()
        val intent = LiveRoomActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), 4)
        // Signed in, room 4 is opened; here the test does not launch the rain, the room starts it
        // from the server's schedule and announces it in its IM group.
        val room = session.start(LiveRoomActivity::class.java, intent)
        val decor = room.window.decorView as ViewGroup
        // the room's clock runs with the server's: the rain starts 3 s after the entry and lasts 5 s
        fun pace(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            assertTrue(done())
        }
        pace { decor.children.any { it is FallingSurfaceView } }
        assertTrue(session.server.backend.im.messages.any { it.get("data").asString.contains("\"newRedBag\"") }) // announced in the room

        // no surface to draw on here, so the test plays the render thread: a packet falls and is opened
        val rain = decor.children.filterIsInstance<FallingSurfaceView>().single()
        val packet = FallingItem().apply { startX = 100; startY = 300 }
        rain.fallingItems!!.add(packet)
        rain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110f, 310f, 0))
        // Opening a packet does not end the rain, so the test waits until no more items are added
        // before the final removal.
        pace { rain.mNotAddItem }
        packet.isRemoveRedPacket = true
        rain.removeItem()
        // After the rain ends, the server's draw appears in a ReceiveGiftDialog; either outcome
        // text is accepted because the test does not fix the draw's result.
        pace { room.supportFragmentManager.findFragmentByTag("ReceiveGiftDialog")?.view != null }
        val dialog = room.supportFragmentManager.findFragmentByTag("ReceiveGiftDialog") as ReceiveGiftDialog
        val texts = StubSession.texts(dialog.view)
        assertTrue(texts.toString(), texts.containsAll(listOf("开场红包雨", "知道了")))
        assertTrue(texts.toString(), texts.contains("恭喜中奖") || texts.contains("下次再来"))
    }
}
