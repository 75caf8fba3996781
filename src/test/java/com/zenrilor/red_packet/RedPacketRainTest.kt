package com.zenrilor.red_packet

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.children
import com.net.network.chick.room.GetRedPacketRequest
import com.zenrilor.new_home.StubSession
import com.zenrilor.red_packet.view.FallingItem
import com.zenrilor.red_packet.view.FallingSurfaceView
import com.zenrilor.red_packet.view.RedPacketViewHelper
import com.zenrilor.red_packet.view.dialog.ReceiveGiftDialog
import com.zenrilor.red_packet.view.dialog.showReceiveGiftDialog
import com.zenrilor.red_packet.view.ext.removeItem
import com.zenrilor.wood.ui.MeiCustomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
        assertTrue(helper.launchGiftRainRocket(2, null, listener))
        assertFalse(helper.launchGiftRainRocket(2, null, listener))
        val rain = decor.children.filterIsInstance<FallingSurfaceView>().single()
        assertEquals("2 s", helper.mDownText.text.toString())

        // Robolectric has no surface to draw on, so the test plays the render thread: a packet falls at (100, 300)
        val packet = FallingItem().apply { startX = 100; startY = 300 }
        rain.fallingItems!!.add(packet)
        rain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110f, 310f, 0))
        assertEquals(listOf("launch", "open"), events)
        assertTrue(packet.redPacketMoveFlag)

        session.waitFor { helper.mDownText.text.toString() == "0 s" }
        assertTrue(rain.mNotAddItem)
        packet.isRemoveRedPacket = true // its burst frames have played
        rain.removeItem()
        session.waitFor { events.last() == "stop" }
        assertFalse(decor.children.any { it is FallingSurfaceView })
        assertTrue(helper.launchGiftRainRocket(1, null, listener))
    }

    @Test
    fun afterTheRainTheServersDrawShowsInTheResultDialog() {
        session.signIn()
        val activity = Robolectric.buildActivity(MeiCustomActivity::class.java).setup().get()
        assertFalse(session.call(GetRedPacketRequest(1, 0)).data.isEnd)
        var draw = session.call(GetRedPacketRequest(1, 1))
        val end = System.currentTimeMillis() + 10_000
        while (!draw.data.isEnd && System.currentTimeMillis() < end) {
            Thread.sleep(500)
            draw = session.call(GetRedPacketRequest(1, 1))
        }
        activity.showReceiveGiftDialog(draw.data)
        session.settle(200)
        val dialog = activity.supportFragmentManager.findFragmentByTag("ReceiveGiftDialog") as ReceiveGiftDialog
        val texts = StubSession.texts(dialog.view)
        assertTrue(texts.toString(), texts.containsAll(listOf("开场红包雨", draw.data.prizeTitle, draw.data.prizeTips, "知道了")))
    }
}
