/*
 * Shared test helpers (a polling wait, typing into a code view, collecting texts, reading the
 * latest toast) and login tests run against a StubServer. Before each test, a new server starts on
 * a free port, the Retrofit host points at it, and both user objects are cleared, so every test
 * starts signed out. The tests cover SMS login with its input checks, the one-key path that falls
 * back to the SMS screen, WeChat being absent, binding and then changing a phone, unbinding
 * WeChat, and deleting the account. Codes are taken from the server's smsCodes map instead of a
 * real message, and the server's users map shows what was stored.
 */
package com.zenrilor.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.net.MeiUser
import com.net.network.chick.login.AccountSignInRequest
import com.tencent.imsdk.TIMManager
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.login.ui.LoginByPhoneActivity
import com.zenrilor.me.activity.AccountSafetyActivity
import com.zenrilor.me.activity.BindWechatActivity
import androidx.fragment.app.DialogFragment
import com.zenrilor.me.activity.BindPhoneActivity
import com.zenrilor.me.activity.EditBindPhoneActivity
import com.zenrilor.me.activity.LogoutAccountActivity
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** Runs the main looper until [done] holds (answers from the server arrive on other threads). */
fun waitFor(done: () -> Boolean) {
    // The wait is capped at 10 seconds. On timeout it returns quietly, so callers assert the
    // condition again afterwards.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(5)
        // Runs the work that server callbacks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Types a code into the view's own input field. */
fun VerificationCodeView.type(code: String) = (0 until childCount).map { getChildAt(it) }
    .filterIsInstance<EditText>().single().setText(code)

/**
 * Collects texts depth-first in child order, so last() is the last text shown in a row.
 */
fun View.texts(): List<String> = if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
else listOfNotNull((this as? TextView)?.text?.toString())

/**
 * Returns null when no toast has been shown since the last reset.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which server.port() then reports.
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        JohnUser.getSharedUser().logout()
        MeiUser.update(null)
    }

    @After
    fun stop() = server.stop()

    // Waits until the server has logged a code for this phone, then returns it.
    private fun codeFor(phone: String): String {
        waitFor { server.backend.smsCodes.containsKey(phone) }
        return server.backend.smsCodes.getValue(phone)
    }

    /** Signs a new user in by WeChat code (no phone bound), as the server's sign-in does. */
    private fun signInWithoutPhone(activity: FragmentActivity) {
        // ok stays null until checkLoginUserInfo reports, and after that holds its verdict.
        var ok: Boolean? = null
        // Sign-in type 2 with the code wx1 returns a user with no phone. checkLoginUserInfo then
        // runs on the sign-in data as the app would.
        RetrofitClient().executeKt(AccountSignInRequest(2, "wx1")) { checkLoginUserInfo(it.data) { ok = it } }
        waitFor { ok != null }
        assertTrue(ok!!)
    }

    @Test
    fun smsLoginRefusesBadNumbersThenSignsInWithTheLoggedCode() {
        // The IM user is asserted at the end, so any earlier IM login is cleared first.
        TIMManager.getInstance().logout(null)
        val screen = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        val phone = screen.findViewById<EditText>(R.id.phone_number)
        val getCode = screen.findViewById<TextView>(R.id.get_verify_code)

        // With an empty number, the tap only toasts and sends nothing.
        getCode.performClick()
        assertEquals("请输入手机号", toast())
        // A seven-digit number is refused, and the toast may come after a delay, hence the wait.
        phone.setText("1380013")
        getCode.performClick()
        waitFor { toast() == "手机号格式不正确" }
        assertEquals("手机号格式不正确", toast())

        phone.setText("13800138000")
        // The field formats the number 3-4-4 with spaces, while the server is keyed by the bare
        // digits.
        assertEquals("138 0013 8000", phone.text.toString())
        getCode.performClick()
        screen.findViewById<EditText>(R.id.input_verify_code).setText(codeFor("13800138000"))
        screen.findViewById<View>(R.id.login_by_phone).performClick()
        // Without the agreement box ticked, login is refused and the user stays signed out.
        assertEquals("请阅读并同意《用户服务协议》 《隐私权政策》", toast())
        assertFalse(JohnUser.getSharedUser().hasLogin())

        screen.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        // Advancing the clock 2 seconds lets the second tap on the login button count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guard
        screen.findViewById<View>(R.id.login_by_phone).performClick()
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result intent carries the flag a caller reads to learn that login succeeded.
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("login_state_key", false))
        assertTrue(JohnUser.getSharedUser().hasLogin())
        assertEquals("13800138000", MeiUser.getSharedUser().phone)
        // IM signs in too, so notices show at once
        waitFor { TIMManager.getInstance().loginUser == JohnUser.getSharedUser().userIDAsString }
        assertEquals(JohnUser.getSharedUser().userIDAsString, TIMManager.getInstance().loginUser)
    }

    @Test
    fun oneKeyLoginIsRefusedSoTheSmsScreenOpens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Boolean? = null
        // Signed out, checkLogin opens the SMS screen and holds the callback until a result comes
        // back.
        host.checkLogin { result = it }
        val login = shadowOf(host).nextStartedActivity
        assertEquals(LoginByPhoneActivity::class.java.name, login.component!!.className)
        assertNull(result)
        // Delivering an OK result with the flag set is what invokes the callback with true.
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("login_state_key", true))
        assertEquals(true, result)

        // With a session id set, the plain checkLogin returns true and starts nothing.
        JohnUser.getSharedUser().sessionID = "token"
        assertTrue(checkLogin(host))
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun weChatLoginAndBindSayWeChatIsMissing() {
        val screen = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        screen.findViewById<CheckBox>(R.id.check_agreement).isChecked = true
        screen.findViewById<View>(R.id.login_we_chat).performClick()
        assertEquals("您还未安装微信客户端", toast())

        // The reset keeps the second assertion from passing on the first screen's toast.
        ShadowToast.reset()
        Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
            .findViewById<View>(R.id.bind_we_chat).performClick()
        assertEquals("您还未安装微信客户端", toast())
    }

    @Test
    fun bindThenChangeThePhoneWithTheirCodes() {
        val safety = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        // The user is signed in with no phone, so the safety screen offers binding.
        signInWithoutPhone(safety)
        safety.findViewById<View>(R.id.bind_phone).performClick()
        val bindIntent = shadowOf(safety).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, bindIntent.component!!.className)

        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, bindIntent).setup().get()
        bind.findViewById<EditText>(R.id.input_phone).setText("13900139000")
        bind.findViewById<View>(R.id.get_verify_code).performClick()
        // A wrong code gives the expired-or-wrong toast and the screen stays open. The right code
        // then finishes it.
        bind.findViewById<VerificationCodeView>(R.id.verify_code_view).type("000000")
        waitFor { toast() == "验证码错误或已过期" }
        bind.findViewById<VerificationCodeView>(R.id.verify_code_view).type(codeFor("13900139000"))
        waitFor { bind.isFinishing }
        assertEquals("13900139000", shadowOf(bind).resultIntent.getStringExtra("key_bind_phone"))
        assertEquals("13900139000", MeiUser.getSharedUser().phone)
        // Forwarding the bind result to the safety screen updates the phone row, which shows the
        // number masked.
        shadowOf(safety).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).resultIntent)
        assertEquals("139****9000", safety.findViewById<ViewGroup>(R.id.bind_phone).texts().last())

        val edit = Robolectric.buildActivity(EditBindPhoneActivity::class.java).setup().get()
        // Changing the phone starts with a code sent to the current number, 13900139000.
        edit.findViewById<View>(R.id.get_verify_code).performClick()
        edit.findViewById<VerificationCodeView>(R.id.verify_code_view).type(codeFor("13900139000"))
        var next: Intent? = null
        // Polls until the edit screen starts the next screen, and keeps that intent.
        waitFor { shadowOf(edit).nextStartedActivity?.also { next = it } != null }
        val change = Robolectric.buildActivity(BindPhoneActivity::class.java, next).setup().get()
        change.findViewById<EditText>(R.id.input_phone).setText("13700137000")
        change.findViewById<View>(R.id.get_verify_code).performClick()
        ShadowToast.reset()
        change.findViewById<VerificationCodeView>(R.id.verify_code_view).type("000000")
        waitFor { toast() == "验证码错误或已过期" } // a wrong code keeps the check of the old phone
        change.findViewById<VerificationCodeView>(R.id.verify_code_view).type(codeFor("13700137000"))
        waitFor { change.isFinishing }
        // The server's record for the signed-in id holds the new phone.
        val user = server.backend.users.getValue(JohnUser.getSharedUser().userID)
        assertEquals("13700137000", user.get("phone").asString)
    }

    @Test
    fun unbindingWeChatShowsTheRowUnbound() {
        signInWithoutPhone(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // Gives the user a phone on the server before the safety screen loads its state.
        server.backend.users.getValue(JohnUser.getSharedUser().userID).addProperty("phone", "13900139000")
        val safety = Robolectric.buildActivity(AccountSafetyActivity::class.java).setup().get()
        val row = safety.findViewById<ViewGroup>(R.id.bind_we_chat)
        assertEquals("已绑定", row.texts().last())
        row.performClick()
        val request = shadowOf(safety).nextStartedActivity
        val bind = Robolectric.buildActivity(BindWechatActivity::class.java, request).setup().get()
        bind.findViewById<View>(R.id.we_chat_layout).performClick()
        // Idling lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (bind.supportFragmentManager.findFragmentByTag("NormalDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.confirm).performClick()
        waitFor { bind.isFinishing }
        // Returns the bind screen's result to the safety screen, which redraws the WeChat row.
        shadowOf(safety).receiveResult(request, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        assertEquals("未绑定", row.texts().last())
    }

    @Test
    fun deletingTheAccountEndsTheSession() {
        // The screen is built first, and the sign-in uses it as its host.
        val screen = Robolectric.buildActivity(LogoutAccountActivity::class.java).setup().get()
        signInWithoutPhone(screen)
        val id = JohnUser.getSharedUser().userID
        screen.findViewById<View>(R.id.logout_account).performClick()
        waitFor { !JohnUser.getSharedUser().hasLogin() }
        assertFalse(JohnUser.getSharedUser().hasLogin())
        // The account is removed on the server as well, and the app goes back to the main screen.
        assertFalse(server.backend.users.containsKey(id))
        assertEquals(TabMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
