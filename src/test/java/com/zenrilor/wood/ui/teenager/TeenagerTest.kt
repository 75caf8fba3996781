/*
 * Robolectric tests of teenager (daemon) mode: turning it on with a password typed twice, leaving
 * it with that password, changing the password, recovering it by SMS against StubServer, and the
 * dialogs rooms show late at night or after long viewing. Each flow moves from screen to screen
 * with next(), which builds the activity the current one started, and types codes with enter().
 * The password and the mode live in MMKV, so clear() wipes those keys before every test, and
 * closeRooms() tears down the rooms liveRoomAt() opened.
 */
package com.zenrilor.wood.ui.teenager

import org.robolectric.android.controller.ActivityController
import org.junit.After
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import com.net.MeiUser
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.login.toast
import com.zenrilor.login.type
import com.zenrilor.login.waitFor
import com.zenrilor.me.activity.OriginalPasswordActivity
import com.zenrilor.me.activity.SmsVerifyActivity
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.save.removeValuesForKeys
import com.zenrilor.base.common.SWITCH_APP_MODE
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.TabMainActivity
import com.zenrilor.wood.ui.isDaemonMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import android.app.Activity
import com.zenrilor.new_home.StubSession
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.room.vod.VodRoomActivity
import com.zenrilor.room.vod.VodRoomActivityLauncher
import com.zenrilor.wood.dialog.NormalDialog
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class TeenagerTest {

    /**
     * Controllers of each room liveRoomAt opens, held so closeRooms can pause, stop and destroy
     * them after the test.
     */
    private val rooms = mutableListOf<ActivityController<*>>()

    @Before
    fun clear() = removeValuesForKeys(TEENAGER_DAEMON_PASSWORD, SWITCH_APP_MODE)

    @After
    fun closeRooms() = rooms.forEach { it.pause().stop().destroy() }

    private fun Activity.enter(code: String) = findViewById<VerificationCodeView>(R.id.verify_code_view).type(code)

    /**
     * Reading nextStartedActivity removes that intent from the activity's queue. A null result
     * fails the non-null Intent declaration, and a different target class fails the assertion. The
     * new activity is built from the intent, so its extras reach it.
     */
    private inline fun <reified T : Activity> Activity.next(): T {
        val intent: Intent = shadowOf(this).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun turnOnWithARepeatedPasswordThenLeaveWithIt() {
        Robolectric.buildActivity(TabMainActivity::class.java).setup()
        val mode = Robolectric.buildActivity(TeenagerDaemonModeActivity::class.java).setup().get()
        mode.findViewById<View>(R.id.start_teenager_daemon_mode).performClick()
        val first = mode.next<TeenagerDaemonVerifyActivity>()
        // Three digits start nothing; the fourth moves on to the repeat screen.
        first.enter("123")
        assertNull(shadowOf(first).nextStartedActivity)
        first.enter("1234")
        val repeat = first.next<TeenagerDaemonRepeatPasswordActivity>()
        // A different second entry shows a toast saying the two passwords differ and leaves the
        // mode off.
        repeat.enter("1243")
        assertEquals("两次密码不一致，请重新输入", toast())
        assertFalse(isDaemonMode())
        repeat.enter("1234")
        assertEquals("1234", getStringMMKV(TEENAGER_DAEMON_PASSWORD, ""))
        assertTrue(isDaemonMode())

        // the app opened again in teenager mode; its quit button asks for the password
        Robolectric.buildActivity(TabMainActivity::class.java).setup()
        val quit = Robolectric.buildActivity(TeenagerLauncherDaemonActivity::class.java,
            TeenagerLauncherDaemonActivityLauncher.getIntentFrom(mode, false)).setup().get()
        // A wrong password shows the toast 密码错误 (wrong password) and the mode stays on; the right
        // one turns it off.
        quit.enter("4321")
        assertEquals("密码错误", toast())
        assertTrue(isDaemonMode())
        quit.enter("1234")
        assertFalse(isDaemonMode())
    }

    @Test
    fun resetThePasswordWithTheOldOneThenTheNewOneTwice() {
        putMMKV(TEENAGER_DAEMON_PASSWORD, "1234")
        val launcher = Robolectric.buildActivity(TeenagerLauncherDaemonActivity::class.java).setup().get()
        launcher.findViewById<View>(R.id.reset_password).performClick()
        val old = launcher.next<OriginalPasswordActivity>()
        old.enter("1111")
        assertEquals("密码错误", toast())
        old.enter("1234")
        // The reset is three OriginalPasswordActivity screens in a row: the old password, the new
        // one, then the new one again.
        val new = old.next<OriginalPasswordActivity>()
        new.enter("5678")
        val confirm = new.next<OriginalPasswordActivity>()
        confirm.enter("5677")
        // A confirmation that differs from 5678 leaves the old password stored.
        assertEquals("1234", getStringMMKV(TEENAGER_DAEMON_PASSWORD, ""))
        confirm.enter("5678")
        assertEquals("5678", getStringMMKV(TEENAGER_DAEMON_PASSWORD, ""))
    }

    @Test
    fun recoverThePasswordBySms() {
        // Port 0 lets the system pick a free port, which is read back through port().
        val server = StubServer.start(0)
        try {
            RetrofitClient.setServerHost("127.0.0.1:" + server.port())
            // The first stubbed user with a phone number becomes the signed-in user: on the
            // server, token t1 maps to that user's id, and the app gets both the session and the
            // phone.
            val user = server.backend.users.values.first { !it.get("phone").isJsonNull }
            val phone = user.get("phone").asString
            server.backend.tokens["t1"] = user.get("userId").asInt
            JohnUser.getSharedUser().sessionID = "t1"
            MeiUser.getSharedUser().phone = phone

            val launcher = Robolectric.buildActivity(TeenagerLauncherDaemonActivity::class.java).setup().get()
            launcher.findViewById<View>(R.id.forget_password).performClick()
            val sms = launcher.next<SmsVerifyActivity>()
            // The SMS code arrives asynchronously, so waitFor polls until the server has recorded
            // a code for that phone.
            waitFor { server.backend.smsCodes.containsKey(phone) }
            sms.enter(server.backend.smsCodes.getValue(phone))
            var next: Intent? = null
            // The next screen also opens only later. The intent is captured inside the loop
            // because reading it removes it from the queue.
            waitFor { shadowOf(sms).nextStartedActivity?.also { next = it } != null }
            val new = Robolectric.buildActivity(OriginalPasswordActivity::class.java, next).setup().get()
            new.enter("2468")
            new.next<OriginalPasswordActivity>().enter("2468")
            assertEquals("2468", getStringMMKV(TEENAGER_DAEMON_PASSWORD, ""))
        } finally {
            server.stop()
        }
    }

    /**
     * Opens a live (or [vod]) room in teenager mode with the local clock at [hour] (the default zone moved) and
     * [watched] minutes counted today; returns the dialog it shows.
     */
    private fun liveRoomAt(hour: Int, watched: Int = 0, vod: Boolean = false): View? {
        val session = StubSession()
        val zone = TimeZone.getDefault()
        try {
            val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
            // Shifts the default zone so local time reads hour. With UTC at 15 and hour 23, (23 -
            // 15 + 36) % 24 - 12 = 8 gives UTC+8 and 23:00; hour 10 gives -5 and 10:00. Adding 36
            // keeps the operand positive, and offsets stay within -12..+11.
            TimeZone.setDefault(SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3_600_000, "room"))
            "look_time_for_daemon_mode".putMMKV(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()) + "*$watched")
            putMMKV(SWITCH_APP_MODE, true)
            val app = RuntimeEnvironment.getApplication()
            val room = (if (vod) Robolectric.buildActivity(VodRoomActivity::class.java, VodRoomActivityLauncher.getIntentFrom(app, 5))
            else Robolectric.buildActivity(LiveRoomActivity::class.java, LiveRoomActivityLauncher.getIntentFrom(app, 2))).also { rooms += it }.setup().get()
            session.settle()
            // The view of the only NormalDialog fragment, or null when there is none or more than
            // one.
            return room.supportFragmentManager.fragments.filterIsInstance<NormalDialog>().singleOrNull()?.view
        } finally {
            removeValuesForKeys(SWITCH_APP_MODE) // later tests start out of teenager mode
            TimeZone.setDefault(zone)
            session.stop()
        }
    }

    @Test
    fun roomsOfferToCloseAfterTenAtNightAndLockAfterFortyMinutesADay() {
        assertNotNull(liveRoomAt(23)!!.findViewById(R.id.close_daemon))
        // 我知道了 closes a VOD room as it does a live one
        val vodDialog = liveRoomAt(23, vod = true)!!
        vodDialog.findViewById<View>(R.id.i_know).performClick()
        // Follows each ContextWrapper's baseContext from the dialog's context to the first
        // Activity, which must be finishing. The walk ends at a context that is not a wrapper.
        assertTrue(generateSequence(vodDialog.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first().isFinishing)
        assertNull(liveRoomAt(10, watched = 3))
        // Opening the room counts one more minute: 3 becomes 4 here, and 40 below becomes 41.
        assertTrue("look_time_for_daemon_mode".getStringMMKV().endsWith("*4"))
        // At 10:00 with 40 minutes already watched, a dialog with a confirm button appears.
        assertNotNull(liveRoomAt(10, watched = 40)!!.findViewById(com.zenrilor.orc.R.id.confirm_button))
        assertTrue("look_time_for_daemon_mode".getStringMMKV().endsWith("*41"))
    }
}
