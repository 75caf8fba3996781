/*
 * Tests for the Me area against a StubServer: editing the profile, the push switch, feedback, the
 * version check, image cropping, the Me tab, avatar upload and the settings screen. start signs in
 * as a real user over SMS. It sends the code request, signs in with the logged code, stores the id
 * and token on JohnUser, and then has MeiUser reload the profile. Each step waits for its answer
 * before the next. me reads user 1001's record straight from the stub backend, so assertions check
 * what the server stored, not only what the screen shows.
 */
package com.zenrilor.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.net.network.chick.login.AccountSignInRequest
import com.net.network.chick.login.AccountSmsRequest
import com.zenrilor.me.activity.AppReportActivity
import com.zenrilor.me.activity.EditBirthdayActivity
import com.zenrilor.me.activity.EditGenderActivity
import com.zenrilor.me.activity.EditIntroductionActivity
import com.zenrilor.me.activity.EditNickNameActivity
import com.zenrilor.me.activity.MessageSettingActivity
import com.zenrilor.me.activity.MySettingActivity
import com.zenrilor.me.activity.PersonalInfoActivity
import com.net.network.chick.update.AppPreloadRequest
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.init.savePreloadConfig
import com.zenrilor.wood.ui.TabMainActivity
import com.zenrilor.wood.web.MeiWebActivity
import com.zenrilor.wood.web.MeiWebData
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.picker.cropImage
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.checkAppUpgrade
import com.zenrilor.wood.dialog.isNewerVersion
import com.zenrilor.wood.extensions.executeKt
import com.net.MeiUser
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MeTest {

    private lateinit var server: StubServer
    /**
     * A getter, so every read sees the backend's current record. Id 1001 is the user the SMS
     * sign-in in start is matched to.
     */
    private val me get() = server.backend.users[1001]!!

    @Before
    fun start() {
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        val client = RetrofitClient()
        var done = false
        // Type 3 asks for an SMS code, and the sign-in below sends the code the server logged.
        client.executeKt(AccountSmsRequest(3, PHONE), { done = true })
        waitUntil { done }
        done = false
        client.executeKt(AccountSignInRequest(3, PHONE, server.backend.smsCodes[PHONE]), {
            JohnUser.getSharedUser().userID = it.data.userId
            JohnUser.getSharedUser().sessionID = it.data.token
            done = true
        })
        waitUntil { done }
        done = false
        // resetUser fetches the signed-in user's profile, so screens open with server data.
        MeiUser.resetUser(object : com.zenrilor.orc.callback.Callback<Any?> {
            override fun onCallback(response: Any?) { done = true }
        })
        waitUntil { done }
    }

    @After
    fun stop() = server.stop()

    /**
     * Unlike the shared waitFor, this wait fails the test with "timed out" if the condition never
     * holds.
     */
    private fun waitUntil(ms: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", cond())
    }

    /**
     * Finds, depth-first, the first TextView whose text equals text exactly, or null.
     */
    private fun View.withText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Taps the 保存 (save) view, found by its text anywhere in the window.
     */
    private fun <A : Activity> ActivityController<A>.save() = get().window.decorView.withText("保存")!!.performClick()

    /**
     * Built lazily on first use and shared by every edit() call within a test.
     */
    private val info by lazy { Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get() }

    /** Taps [row] of the personal-info screen and opens the edit screen it starts. */
    private fun <A : Activity> edit(row: Int, screen: Class<A>): ActivityController<A> {
        info.findViewById<View>(row).click()
        // The row starts its screen for a result, so the request is read from the for-result
        // queue.
        val intent = shadowOf(info).nextStartedActivityForResult.intent
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup()
    }

    @Test
    fun nicknameMustNotBeEmptyAndIsKeptOnTheServer() {
        val screen = edit(R.id.edit_nick_name, EditNickNameActivity::class.java)
        val edit = screen.get().findViewById<EditText>(R.id.edit_nick_name)
        // An empty nickname gives a toast and leaves the screen open.
        edit.setText("")
        screen.save()
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.get().isFinishing)

        edit.setText("新的昵称")
        screen.save()
        waitUntil { screen.get().isFinishing }
        // The new name reaches the server and is also returned in the result intent.
        assertEquals("新的昵称", me.get("nickname").asString)
        assertEquals("新的昵称", shadowOf(screen.get()).resultIntent.getStringExtra("result_edit_info"))
    }

    @Test
    fun introductionGenderAndBirthdayAreKeptOnTheServer() {
        val intro = edit(R.id.edit_introduction, EditIntroductionActivity::class.java)
        intro.get().findViewById<EditText>(R.id.edit_introduction).setText("爱看直播")
        intro.save()
        waitUntil { intro.get().isFinishing }
        assertEquals("爱看直播", me.get("intro").asString)

        // The local gender is set to 1, so choosing female (2) counts as a change.
        MeiUser.getSharedUser().gender = 1
        val gender = edit(R.id.edit_gender, EditGenderActivity::class.java)
        gender.get().findViewById<View>(R.id.select_female).performClick()
        gender.save()
        waitUntil { gender.get().isFinishing }
        assertEquals(2, me.get("gender").asInt)
        assertEquals(2, shadowOf(gender.get()).resultIntent.getIntExtra("result_edit_info", 0))

        // an empty birthday starts the pickers at 1990-01-01
        MeiUser.getSharedUser().birthday = ""
        val birthday = edit(R.id.edit_birthday, EditBirthdayActivity::class.java)
        birthday.save()
        waitUntil { birthday.get().isFinishing }
        assertEquals("1990-01-01", me.get("birthday").asString)
    }

    @Test
    fun unchangedGenderClosesWithoutARequest() {
        // Local and server gender agree, so saving finishes at once with RESULT_CANCELED.
        MeiUser.getSharedUser().gender = 1
        me.addProperty("gender", 1)
        val gender = Robolectric.buildActivity(EditGenderActivity::class.java).setup()
        gender.save()
        assertTrue(gender.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gender.get()).resultCode)
    }

    @Test
    fun pushSwitchRoundTripsThroughTheServer() {
        val first = Robolectric.buildActivity(MessageSettingActivity::class.java).setup()
        val switch = first.get().findViewById<SwitchCompat>(R.id.switch_btn)
        // the server's "on" is written back once; PUSH_SWITCH is saved when that answer is in
        waitUntil { switch.isChecked && getValue("PUSH_SWITCH", false) == true }
        switch.performClick()
        waitUntil { getValue("PUSH_SWITCH", true) == false }
        // pushValue asks the server directly, and the switch off is stored there as "0".
        assertEquals("0", pushValue())

        val again = Robolectric.buildActivity(MessageSettingActivity::class.java).setup()
        // A new screen reads the setting again. The sleep and idle give its request time to
        // answer.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(again.get().findViewById<SwitchCompat>(R.id.switch_btn).isChecked)
    }

    private fun pushValue(): String? {
        var value: String? = null
        // Reads isPush from the push-setting config the server returns.
        RetrofitClient().executeKt(com.net.network.chick.user.GetPushSettingRequest("isPush"), { value = it.data?.config?.get("isPush") })
        waitUntil { value != null }
        return value
    }

    @Test
    fun feedbackIsSentAndEmptyFeedbackIsNot() {
        val screen = Robolectric.buildActivity(AppReportActivity::class.java).setup()
        val submit = screen.get().findViewById<View>(R.id.report_submit_view)
        // Submitting with empty text sends no report.
        submit.performClick()
        assertTrue(server.backend.reports.isEmpty())

        screen.get().findViewById<EditText>(R.id.report_input_edit_view).setText("画面卡顿")
        submit.performClick()
        waitUntil { screen.get().isFinishing }
        assertEquals("画面卡顿", server.backend.reports.single().get("content").asString)
    }

    @Test
    fun versionCheckSaysUpToDateWhenTheServerHasNoNewerVersion() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        checkAppUpgrade(activity, "click")
        waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 10 beats 9. "1.0" is not newer than "1.0.0", and a null
        // version is never newer.
        assertTrue(isNewerVersion("1.10.0", "1.9"))
        assertTrue(isNewerVersion("1.0.1", "1.0.0"))
        assertFalse(isNewerVersion("1.0", "1.0.0"))
        assertFalse(isNewerVersion(null, "1.0.0"))
    }

    @Test
    fun albumPickCropsTheImageToASquare() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val source = File(activity.cacheDir, "wide.png")
        // A 300 × 200 image is cropped to a square of the shorter side, 200.
        source.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var picked: String? = null
        // The callback stores the path only when check is true.
        activity.cropImage { path, check -> if (check) picked = path }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Simulates the album returning a file Uri for the picked image.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        shadowOf(Looper.getMainLooper()).idle()
        val saved = android.graphics.BitmapFactory.decodeFile(picked)
        assertEquals(saved.width, saved.height)
        assertEquals(200, saved.width)

        // a cancelled pick calls nothing back
        picked = null
        activity.cropImage { path, _ -> picked = path }
        // A cancelled pick with no data leaves picked null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked)
    }

    /**
     * Asserts that a click listener actually ran, not only that the view exists.
     */
    private fun View.click() = assertTrue(performClick())

    @Test
    fun meTabShowsTheUserAndOpensTheWebPagesOfThePreloadConfig() {
        // The preload config is fetched and saved first, so the Me tab's entries have URLs to
        // open.
        RetrofitClient().executeKt(AppPreloadRequest(), { it.data?.config?.let { c -> savePreloadConfig(c) } })
        waitUntil { getPreloadConfig().MyHistoryUrl != null }
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        // The Me tab is chosen by its label in the tab bar.
        main.findViewById<View>(R.id.tab_bar).withText("我的")!!.click()
        waitUntil { main.findViewById<TextView>(R.id.user_name_tv)?.text == me.get("nickname").asString }
        // The id line shows the user id behind a full-width colon.
        assertEquals("ID：1001", main.findViewById<TextView>(R.id.user_id).text)

        main.findViewById<View>(R.id.foot_print).click()
        assertEquals(getPreloadConfig().MyHistoryUrl, webUrl(shadowOf(main).nextStartedActivity))
        main.findViewById<View>(R.id.me_balance_fl).click()
        assertEquals(getPreloadConfig().MyWalletUrl, webUrl(shadowOf(main).nextStartedActivity))
        main.findViewById<View>(R.id.me_head_view).click()
        assertEquals(PersonalInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun webUrl(intent: Intent): String? {
        assertEquals(MeiWebActivity::class.java.name, intent.component!!.className)
        // The web screen gets its page through a parcelable MeiWebData under this key.
        return intent.getParcelableExtra<MeiWebData>("com.zenrilor.wood.web.webDataIntentKey")!!.url
    }

    @Test
    fun avatarFromTheAlbumIsUploadedAndKept() {
        val screen = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        // The avatar row shows an upload dialog, added once the looper idles.
        screen.findViewById<View>(R.id.user_avatar_cl).click()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("UploadHeaderDialog")!!
        dialog.requireView().findViewById<View>(R.id.dialog_sel_album).click()
        val source = File(screen.cacheDir, "face.png")
        source.outputStream().use { Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Returns a 120 × 160 image from the album. It is uploaded, and the server stores an
        // avatar path.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))
        waitUntil { me.get("avatar")?.asString.orEmpty().contains("/upload/avatar/") }
        // The local user picks up the server's avatar, and the success toast follows.
        waitUntil { MeiUser.getSharedUser().avatar == me.get("avatar").asString }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsClearTheCacheCheckTheVersionAndLogOut() {
        RetrofitClient().executeKt(AppPreloadRequest(), { it.data?.config?.let { c -> savePreloadConfig(c) } })
        waitUntil { getPreloadConfig().AboutUsUrl != null }
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_bar).withText("我的")!!.click()
        waitUntil { main.findViewById<TextView>(R.id.user_name_tv)?.text == me.get("nickname").asString }
        val screen = Robolectric.buildActivity(MySettingActivity::class.java).setup().get()
        // A file placed in the cache directory shows whether clearing really deletes.
        val cached = File(screen.cacheDir, "old.tmp").apply { writeText("x") }
        screen.findViewById<View>(R.id.clear_cache).click()
        waitUntil { ShadowToast.getTextOfLatestToast() == "清除成功" }
        assertFalse(cached.exists())
        // this start's config stays: 关于我们 still opens its page
        screen.findViewById<View>(R.id.about_us).click()
        assertEquals(getPreloadConfig().AboutUsUrl, webUrl(shadowOf(screen).nextStartedActivity))

        screen.findViewById<View>(R.id.check_version).click()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        // No loading dialog remains after the version check answers.
        assertNull(screen.supportFragmentManager.findFragmentByTag("loadingDialog"))

        screen.findViewById<View>(R.id.logout).click()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("NormalDialog")!!
        // right_text confirms the logout in the dialog.
        dialog.requireView().findViewById<View>(R.id.right_text).click()
        assertFalse(JohnUser.getSharedUser().hasLogin())
        assertEquals(TabMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // the Me tab forgets the user
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("点击登录", main.findViewById<TextView>(R.id.user_name_tv).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.user_id).visibility)
    }

    companion object {
        /**
         * The phone number start signs in with. The stub logs its SMS code under this key.
         */
        const val PHONE = "13800000001"
    }
}
