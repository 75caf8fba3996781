/*
 * Checks the home tab's cards and the screens they lead to: a live card's pre-roll ad countdown,
 * login gating, video routing by content type, trailer-list paging, opening an action from a QR
 * image picked from the album, and the invite-code dialog's server check and lockout.
 * TrailerListActivity serves as a plain host wherever only a context is needed. Started activities
 * are read back from Robolectric's shadow instead of being launched.
 */
package com.zenrilor.new_home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.flyco.roundview.RoundTextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.net.model.chick.tab.BroadcastItemBean
import com.net.network.chick.tab.HomePageRequest
import com.zenrilor.dialog.InviteCodeDialog
import com.zenrilor.dialog.showInviteCodeDialog
import com.zenrilor.new_home.adapter.TrailerListAdapter
import com.zenrilor.new_home.adapter.item.HomePageListLiveViewHolder
import com.zenrilor.new_home.adapter.item.HomePageListVideoViewHolder
import com.zenrilor.utils.QrCodeActivity
import com.zenrilor.wood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val session = StubSession()

    @After
    fun stop() = session.stop()

    @Test
    fun liveCardWithPreRollAdCountsDownThenOpensTheLiveRoom() {
        session.signIn()
        // Takes the first recommended card whose ad has an income image, which is the case that
        // goes through AdLiveActivity first. Signing in beforehand keeps the click from going to
        // login, as the next test shows for a signed-out user.
        val card = session.call(HomePageRequest(false, 1)).data.recommend!!.first { it.ad?.incomeImage != null }
        val host = Robolectric.buildActivity(TrailerListActivity::class.java).setup().get()
        val item = host.layoutInflater.inflate(R.layout.item_home_page_live_view, null)
        HomePageListLiveViewHolder(item).refreshData(card)
        item.performClick()
        val adIntent = shadowOf(host).nextStartedActivity
        assertEquals(AdLiveActivity::class.java.name, adIntent.component!!.className)

        val ad = Robolectric.buildActivity(AdLiveActivity::class.java, adIntent).setup().get()
        assertEquals("3s", ad.findViewById<RoundTextView>(R.id.down_time_tv).text.toString())
        // Worked timing: the counter starts at 3s and reads 2s after 1.3 s. After another 2.5 s,
        // or 3.8 s in all, the count has run out, the ad screen is finishing and the live room has
        // started with the card's broadcast id.
        session.settle(1300)
        assertEquals("2s", ad.findViewById<RoundTextView>(R.id.down_time_tv).text.toString())
        session.settle(2500)
        val room = shadowOf(ad).nextStartedActivity
        assertTrue(ad.isFinishing)
        assertEquals("com.zenrilor.room.liveroom.LiveRoomActivity", room.component!!.className)
        assertEquals(card.broadcastId, room.getIntExtra("com.zenrilor.room.liveroom.contentIdIntentKey", 0))
    }

    @Test
    fun liveCardNeedsLoginFirst() {
        // There is no signIn call here, so the user stays logged out from StubSession's init and
        // the click has to go to phone login.
        val card = BroadcastItemBean().apply { broadcastType = 1; broadcastId = 1; contentType = 1 }
        val host = Robolectric.buildActivity(TrailerListActivity::class.java).setup().get()
        val item = host.layoutInflater.inflate(R.layout.item_home_page_live_view, null)
        HomePageListLiveViewHolder(item).refreshData(card)
        item.performClick()
        assertEquals("com.zenrilor.login.ui.LoginByPhoneActivity", shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoCardOpensTheLiveOrVodRoomByContentType() {
        val host = Robolectric.buildActivity(TrailerListActivity::class.java).setup().get()
        // Inflates a fresh video item on each call and returns the class of the activity its click
        // started. Content type 1 opens the live room and 2 opens the VOD room.
        fun open(contentType: Int): String {
            val item = host.layoutInflater.inflate(R.layout.item_home_page_video_view, null)
            HomePageListVideoViewHolder(item).refreshData(BroadcastItemBean().apply { broadcastId = 5; this.contentType = contentType })
            item.performClick()
            return shadowOf(host).nextStartedActivity.component!!.className
        }
        assertEquals("com.zenrilor.room.liveroom.LiveRoomActivity", open(1))
        assertEquals("com.zenrilor.room.vod.VodRoomActivity", open(2))
    }

    @Test
    fun trailerListShowsTheUpcomingBroadcastsAndPagesOn() {
        val trailer = session.server.backend.broadcasts.getValue(4)
        // Adds ten copies of broadcast 4 under ids 100 to 109, each a deep copy so that replacing
        // the id leaves the original intact. With the server's own upcoming broadcast that makes
        // eleven, so the first page fills at ten and the one load-more brings the last and ends
        // the list.
        for (id in 100 until 110) session.server.backend.broadcasts[id] = trailer.deepCopy().apply { addProperty("id", id) }
        val activity = Robolectric.buildActivity(TrailerListActivity::class.java).setup().get()
        session.settle()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as TrailerListAdapter
        assertEquals(10, adapter.data.size)
        assertTrue(adapter.data.all { it.broadcastState == 0 })
        adapter.loadMoreModule.loadMoreToLoading()
        session.waitFor { adapter.data.size == 11 }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun albumQrImageIsDecodedAndItsActionOpens() {
        val matrix = QRCodeWriter().encode("ibro://trailer_list", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        // Draws the 240x240 bit matrix as pixels, black where a module is set and white elsewhere,
        // so that the screen has to decode an ordinary RGB PNG.
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix.get(x, y)) 0 else 0xFFFFFF)
        val file = File.createTempFile("qrcode", ".png").also { ImageIO.write(image, "png", it) }

        val activity = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.picker_tv).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers the album pick with the temporary PNG's file URI, as a gallery would. The decode
        // and the start of the encoded action run on later posts, which the 2.5 s settle lets
        // through.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        session.settle(2500)
        assertTrue(activity.isFinishing)
        assertEquals(TrailerListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun inviteCodeOutsideARoomIsCheckedByTheServer() {
        session.signIn()
        val controller = Robolectric.buildActivity(TrailerListActivity::class.java).setup()
        val host = controller.get()
        // Opens a fresh ROOM_OUT dialog, types the code and submits it. The first wait lets the
        // dialog fragment attach, and the second lets the server check answer.
        fun submit(code: String) {
            host.showInviteCodeDialog(0, null, InviteCodeDialog.ROOM_OUT)
            session.settle(200)
            val dialog = host.supportFragmentManager.findFragmentByTag("InviteCodeDialog") as InviteCodeDialog
            dialog.requireView().findViewById<EditText>(R.id.login_verify_code).setText(code)
            dialog.requireView().findViewById<RoundTextView>(R.id.sumbit_rtv).performClick()
            session.settle(800)
        }
        submit("1234")
        // A four-digit code is refused locally with a length toast, while a six-digit wrong code
        // reaches the server and is refused there.
        assertEquals("请输入6位邀请码", ShadowToast.getTextOfLatestToast())
        submit("000000")
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast())
        submit("886688")
        val room = shadowOf(host).nextStartedActivity
        assertEquals("com.zenrilor.room.liveroom.LiveRoomActivity", room.component!!.className)
        assertEquals(3, room.getIntExtra("com.zenrilor.room.liveroom.contentIdIntentKey", 0))
        // Five more wrong codes reach the attempt limit and bring up a notice dialog. Its text is
        // found by walking the dialog's view tree with StubSession.texts.
        repeat(5) { submit("000000") }
        assertTrue(StubSession.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("错误次数已达上限") })
        // made again (as on a rotation), the screen drops the notice instead of showing it blank
        val again = controller.recreate().get()
        session.settle(200)
        assertNull(again.supportFragmentManager.findFragmentByTag("NormalDialog"))
    }
}
