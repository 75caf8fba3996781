/*
 * Checks the start flow from SplashActivity against a StubServer started for each test. launch()
 * builds the splash and then does one of two things: it taps the consent button in the latest
 * dialog, or it asserts that no "privacy" fragment is shown. It then lets time pass and returns
 * the class name of the next activity started. The single test launches twice. After consent, the
 * first launch must go to GuideLaunchActivity; once the guide activity has been set up, the second
 * launch must skip consent and go to TabMainActivity.
 */
package com.zenrilor.splash

import android.os.Looper
import com.flyco.roundview.RoundTextView
import com.zenrilor.guide.FIRST_INFO_SPLASH_PAGE
import com.zenrilor.guide.GuideLaunchActivity
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the server pick a free port; RetrofitClient is pointed at whichever port it
        // got.
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        putValue(FIRST_INFO_SPLASH_PAGE, true) // a first start, whatever earlier tests stored
    }

    @After
    fun stop() = server.stop()

    /** Starts the launcher, waits for the server's config, and returns the screen it opens next. */
    private fun launch(agree: Boolean): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        if (agree) ShadowDialog.getLatestDialog().findViewById<RoundTextView>(R.id.privacy_bt).performClick()
        else assertNull(splash.supportFragmentManager.findFragmentByTag("privacy")) // consent kept: nothing over the ad
        // 50 rounds of 100 ms sleep and 200 ms looper idle: about 5 s of real time and 10 s of
        // looper time for the config answer and any timers.
        repeat(50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstStartAsksConsentThenGuidesAndTheNextStartGoesStraightToTheTabs() {
        assertEquals(GuideLaunchActivity::class.java.name, launch(agree = true))
        // Setting up the guide activity is the only step between the two launches.
        Robolectric.buildActivity(GuideLaunchActivity::class.java).setup()
        assertEquals(TabMainActivity::class.java.name, launch(agree = false))
    }
}
