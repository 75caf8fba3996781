/*
 * Tests the priced live room for broadcast 2 under Robolectric, driving LiveRoomActivity through a
 * StubSession. open() launches the room, waits until broadcast 2's info has loaded, and returns
 * the room together with its warm prompt mask. Each test then waits for that mask to show and
 * checks its text. A signed-out viewer's confirm tap must start the phone login screen. A
 * signed-in viewer near the end of the trial goes through the pay dialog; the server-side order is
 * then marked paid, and the test polls until the room reloads with the mask gone.
 */
package com.zenrilor.room.liveroom

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tencent.imsdk.TIMManager
import com.zenrilor.login.ui.LoginByPhoneActivity
import com.zenrilor.new_home.StubSession
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.room.dialog.LivePayDialog
import com.zenrilor.room.view.WarmPromptView
import com.zenrilor.wood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The priced live of the seed (broadcast 2: 300 s free). */
@RunWith(RobolectricTestRunner::class)
class PayToWatchTest {
    /**
     * One session per test instance; stop() shuts it down after every test.
     */
    private val s = StubSession()

    @After
    fun stop() {
        s.stop()
        // Runs after the session stops and logs the IM SDK out with no callback, so no IM login
        // carries into the next test.
        TIMManager.getInstance().logout(null)
    }

    private fun open(): Pair<LiveRoomActivity, WarmPromptView> {
        val intent = LiveRoomActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), 2)
        val room = s.start(LiveRoomActivity::class.java, intent)
        // The prompt is only read after the room holds broadcast 2's info, so its text reflects
        // the loaded pricing.
        s.waitFor { room.broadcastInfo.id == 2 }
        return room to room.findViewById(R.id.warm_prompt_mask)
    }

    private fun WarmPromptView.text() = findViewById<TextView>(R.id.warm_prompt_content).text.toString()

    @Test
    fun aViewerWhoIsNotLoggedInIsAskedToLogInFirst() {
        val (room, prompt) = open()
        s.waitFor { prompt.visibility == View.VISIBLE }
        assertEquals("请登录后试看300秒", prompt.text())
        prompt.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(LoginByPhoneActivity::class.java.name, shadowOf(room).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTrialEndsInTheBuyPromptAndAPaidOrderReloadsTheRoomUnlocked() {
        s.signIn()
        // The key is built from the signed-in user's id. With 298 already counted against the 300
        // s trial, about two seconds remain, so the end-of-trial prompt shows soon after opening.
        putMMKV("${JohnUser.getSharedUser().userIDAsString}look_time2", 298) // the code's own trial counter
        val (room, prompt) = open()
        s.waitFor { prompt.visibility == View.VISIBLE }
        assertEquals("收费直播，试看300s结束", prompt.text())

        prompt.findViewById<View>(R.id.confirm_button).performClick()
        // Gives the LivePayDialog 300 ms to be added before it is looked up by tag; the cast
        // throws if it is missing.
        s.settle(300)
        val pay = room.supportFragmentManager.findFragmentByTag("LivePayDialog") as LivePayDialog
        pay.requireView().findViewById<View>(R.id.go_pay).performClick()
        val orders = s.server.backend.orders.values
        s.waitFor { orders.isNotEmpty() }
        orders.single().addProperty("payStatus", 2) // test code alone marks the order paid
        // Polls for up to 20 s of wall time, each round sleeping 20 ms and idling the main looper
        // 500 ms, until verifyType leaves 2. The loop ends either way, so the assertions below
        // decide the outcome.
        val end = System.currentTimeMillis() + 20_000
        while (room.broadcastInfo.verifyType == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        assertTrue(room.broadcastInfo.isNeedToPay())
        s.waitFor { prompt.visibility == View.GONE }
    }
}
