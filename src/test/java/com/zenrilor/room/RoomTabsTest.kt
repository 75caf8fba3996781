/*
 * Covers the room's side panels and dialogs against the stub server: the announcement tab and its
 * image browser, publishing as an admin, the sign-in form, the invitation card, the ranking tab,
 * the more-functions panel, reserving a room not yet live, and reporting a message. Room data
 * comes from detail(), which calls the server through the session, and fragments are mounted in a
 * plain started activity made by host(). Outcomes are checked on the server as well as on screen,
 * by repeating the request or reading the backend. StubSession.waitFor and settle let background
 * work and the main looper run until the expected state appears.
 */
package com.zenrilor.room

import android.app.AlarmManager
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.BroadcastDetailRequest
import com.zenrilor.dialog.BroImageBrowserFragment
import com.zenrilor.dialog.SignInDialog
import com.zenrilor.dialog.showSignInDialog
import com.zenrilor.home.ext.ClockAlarmActivity
import com.zenrilor.new_home.StubSession
import com.zenrilor.room.dialog.CLICK_INVITATION_ACTION
import com.zenrilor.room.dialog.LiveReportDialog
import com.zenrilor.room.dialog.showMoreFunctionSet
import com.zenrilor.room.fragment.AnnounceListFragmentLauncher
import com.zenrilor.room.fragment.RankingListFragmentLauncher
import com.zenrilor.room.fragment.RoomWebFragment
import com.zenrilor.room.liveroom.InvitationActivity
import com.zenrilor.room.liveroom.InvitationActivityLauncher
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.room.liveroom.PublishAnnounceListActivity
import com.zenrilor.room.liveroom.PublishAnnounceListActivityLauncher
import com.zenrilor.room.view.RankingListView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RoomTabsTest {

    private val session = StubSession()

    @After
    fun stop() = session.stop()

    /**
     * Calls the server for broadcast 1 each time, so the result reflects changes made earlier in
     * the same test.
     */
    private fun detail(): BroadcastDetailResult = session.call(BroadcastDetailRequest(1)).data

    /**
     * Builds and starts an activity of the given type and, when a fragment is given, adds it to
     * the content view with commitNow so its view exists when the call returns.
     */
    private fun host(fragment: Fragment? = null, type: Class<out AppCompatActivity> = AppCompatActivity::class.java): AppCompatActivity =
        Robolectric.buildActivity(type).setup().get().also {
            if (fragment != null) it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }

    /**
     * Throws if the row at this position is not laid out yet, so callers wait for its view holder
     * first.
     */
    private fun RecyclerView.item(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theAnnouncementsTabListsThePublishedOnesAndAnImageOpensTheBrowser() {
        val tab = AnnounceListFragmentLauncher.newInstance(detail())
        val activity = host(tab)
        // The list loads asynchronously; at first this room has a single published announcement.
        session.waitFor { tab.announceList.size == 1 }
        assertEquals("第一幕 游园", tab.announceList.single().name)
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.announce_rv)
        session.waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        rv.item(0).findViewById<android.view.View>(R.id.single_image_riv).performClick()
        // Clicking the row's image adds a fragment tagged ImageBrowserFragment to the host; with
        // one image its index reads 1/1.
        session.waitFor { activity.supportFragmentManager.findFragmentByTag("ImageBrowserFragment") != null }
        val browser = activity.supportFragmentManager.findFragmentByTag("ImageBrowserFragment") as BroImageBrowserFragment
        assertEquals(listOf("http://ma.webhost.example/img/announce_1.png"), browser.browserInfo!!.images)
        assertEquals("1/1", browser.requireView().findViewById<TextView>(R.id.browser_index_tv).text.toString())
    }

    @Test
    fun anAdminPublishesAnAnnouncementAndItAppearsInTheTab() {
        // This account is an admin of broadcast 1, which is asserted before publishing.
        session.signIn("13800000003")
        val room = detail()
        assertTrue(room.admin)
        val intent = PublishAnnounceListActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), room)
        val publish = Robolectric.buildActivity(PublishAnnounceListActivity::class.java, intent).setup().get()
        val rv = publish.findViewById<RecyclerView>(R.id.recycler_view)
        // The publish screen lists two items; the second one's publish button is tapped.
        session.waitFor { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(1) != null }
        rv.item(1).findViewById<android.view.View>(R.id.publish_btn).performClick()
        session.waitFor { ShadowToast.getTextOfLatestToast() == "节目介绍发布成功" }

        val tab = AnnounceListFragmentLauncher.newInstance(room)
        host(tab)
        // A new tab loads from the server again, so the newly published announcement appears
        // second.
        session.waitFor { tab.announceList.size == 2 }
        assertEquals("第二幕 惊梦", tab.announceList[1].name)
    }

    @Test
    fun signInRefusesAMissingNameThenPostsTheFormToTheServer() {
        session.signIn()
        val room = detail()
        var result: Boolean? = null
        val activity = host()
        activity.showSignInDialog(room) { result = it }
        session.waitFor { activity.supportFragmentManager.findFragmentByTag("SignInDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SignInDialog") as SignInDialog
        // settle lets the dialog lay out, so a width of 0 means the hint view takes no space for
        // this room.
        session.settle(300)
        assertEquals(0, dialog.requireView().findViewById<android.view.View>(R.id.hint_tv).width) // optional: no 必须签到 hint
        val submit = dialog.requireView().findViewById<android.view.View>(R.id.sumbit_rtv)
        // An empty name gets a toast and the callback is not called, which is why result stays
        // null after settling.
        submit.performClick()
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        session.settle(300)
        assertNull(result)

        dialog.requireView().findViewById<EditText>(R.id.et_name).setText("小林")
        submit.performClick()
        session.waitFor { result == true }
        // The check-in is read back from the server through a fresh detail call.
        assertTrue(detail().checkin!!.isCheckin)
    }

    @Test
    fun theInvitationCardShowsTheRoomsCardsAndSavesOneToTheGallery() {
        val room = detail()
        val intent = InvitationActivityLauncher.getIntentFrom(RuntimeEnvironment.getApplication(), room.inviteInfo, "2026-12-16 19:30", room.title)
        val invitation = Robolectric.buildActivity(InvitationActivity::class.java, intent).setup().get()
        val rv = invitation.findViewById<RecyclerView>(R.id.page_rv)
        session.waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("直播时间：2026-12-16 19:30", rv.item(0).findViewById<TextView>(R.id.time_tv).text.toString())
        // The shadow resolver records inserts; the same list has no insert into the images
        // collection before the download tap and has one after it.
        val inserts = shadowOf(invitation.contentResolver).insertStatements
        assertFalse(inserts.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
        invitation.findViewById<android.view.View>(R.id.down_load_photo).performClick()
        assertTrue(inserts.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }

    @Test
    fun theRankingTabListsTheServersRankingAndTheViewersOwnPlace() {
        // Signed in as the account whose own ranking place is 2; the third podium slot has no
        // entry and shows its empty-slot text.
        session.signIn("13800000003")
        val tab = RankingListFragmentLauncher.newInstance(roomId = 1, liveRoom = detail())
        host(tab)
        val header = tab.mHeaderView!!
        fun name(id: Int) = header.findViewById<RankingListView>(id).findViewById<TextView>(R.id.ranking_user_name).text.toString()
        session.waitFor { name(R.id.ranking_one) == "阿青" }
        assertEquals("主持人", name(R.id.ranking_two))
        assertEquals("虚位以待", name(R.id.ranking_there))
        assertEquals("2", tab.requireView().findViewById<TextView>(R.id.rank_my_tv).text.toString())
    }

    @Test
    fun theMorePanelShowsTheRoomsEntriesAndOpensTheInvitationCard() {
        val activity = host()
        var action: String? = null
        // The panel reports the tapped entry's action to the callback and, for the invitation
        // entry, also starts InvitationActivity.
        activity.showMoreFunctionSet(detail()) { action = it }
        session.waitFor { activity.supportFragmentManager.findFragmentByTag("MoreFunctionBottomDialog")?.view != null }
        val panel = activity.supportFragmentManager.findFragmentByTag("MoreFunctionBottomDialog")!!.requireView()
        val entries = listOf(R.id.invitation_control, R.id.sign_in_control, R.id.for_screen_control, R.id.clarity_control, R.id.report_control)
        assertTrue(entries.all { panel.findViewById<android.view.View>(it).visibility == android.view.View.VISIBLE })
        panel.findViewById<android.view.View>(R.id.invitation_control).performClick()
        assertEquals(CLICK_INVITATION_ACTION, action)
        assertEquals(InvitationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Returns this fragment followed by all its nested child fragments, depth first, because the
     * intro tab sits inside child fragment managers.
     */
    private fun Fragment.withChildren(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.withChildren() }

    @Test
    fun reservingARoomNotYetStartedCountsDownStoresTheAppointmentAndItsAlarmOpensTheClockOnItsDay() {
        session.signIn()
        val app = RuntimeEnvironment.getApplication()
        val room = session.start(LiveRoomActivity::class.java, LiveRoomActivityLauncher.getIntentFrom(app, 4))
        // the intro tab shown now (a reload replaces it)
        fun intro() = room.supportFragmentManager.fragments.flatMap { it.withChildren() }.filterIsInstance<RoomWebFragment>()
            .lastOrNull { !it.isDetached && it.view != null }
        session.waitFor { intro()?.liveSubscribeView != null }
        val bar = intro()!!.liveSubscribeView!!
        assertEquals(intro()!!.requireView().findViewById<android.view.View>(R.id.root_layout), bar.parent)
        // the show begins in a day
        val countdown = bar.findViewById<TextView>(R.id.down_time_tv).text.toString()
        // Room 4 begins about a day from now, so the countdown shows 23 or 24 hours in HH:mm:ss
        // form.
        assertTrue(countdown, countdown.matches(Regex("2[34]:\\d\\d:\\d\\d")))

        bar.findViewById<android.view.View>(R.id.pay_video_rtv).performClick()
        session.waitFor { ShadowToast.getTextOfLatestToast() == "预约成功" }
        val info = session.call(BroadcastDetailRequest(4)).data
        assertTrue(info.hasSubscribe)
        // Reserving schedules an AlarmManager alarm; formatting both times with the same
        // minute-precision pattern checks it fires at the show's begin time.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val minute = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        assertEquals(minute.format(Date(info.beginTime)), minute.format(Date(alarm.triggerAtMs)))
        // The reserve button's text updates only after the reservation is stored, so the test
        // waits for it before firing the alarm.
        session.waitFor { intro()?.liveSubscribeView?.findViewById<TextView>(R.id.pay_video_rtv)?.text?.toString() == "已预约" }
        // Sending the alarm's PendingIntent and settling starts ClockAlarmActivity.
        alarm.operation!!.send()
        session.settle(300)
        assertEquals(ClockAlarmActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun reportingAMessageReturnsTheServersTips() {
        session.signIn()
        // Sender id and message content are set before the dialog is shown; the content is then
        // displayed in it.
        val dialog = LiveReportDialog().apply { senderId = 1002; msgContent = "广告刷屏" }
        dialog.show(host(type = MeiCustomBarActivity::class.java).supportFragmentManager, "LiveReportDialog")
        session.settle(300)
        assertEquals("广告刷屏", dialog.requireView().findViewById<TextView>(R.id.msg_content).text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.report_btn).performClick()
        session.waitFor { ShadowToast.getTextOfLatestToast() == "举报成功，我们会尽快处理" }
        // The server stores exactly one report carrying the message content, and the dialog
        // removes itself after the success toast.
        assertEquals("广告刷屏", session.server.backend.reports.single().get("content").asString)
        assertFalse(dialog.isAdded)
    }
}
