/*
 * Exercises sending gifts and receiving gift messages in broadcast 1's IM group against the stub
 * server and its IM backend. send opens the gift dialog, waits for the gift pages and a positive
 * balance, selects a gift by id and calls the adapter's send listener directly. joinRoom signs in
 * and joins the IM group so messages posted by the backend reach the banner, effect and ranking
 * views. Tests then check the wallet through MyWalletRequest, the group's history and the views;
 * IM is logged out after each test before the session stops.
 */
package com.zenrilor.room.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.net.network.chick.pay.MyWalletRequest
import com.net.network.chick.room.BroadcastDetailRequest
import com.net.network.gift.GiftSendRequest
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.zenrilor.im.quickLoginIM
import com.zenrilor.login.ui.LoginByPhoneActivity
import com.zenrilor.new_home.StubSession
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.adapter.GiftPageAdapter
import com.zenrilor.room.fragment.RankingListFragmentLauncher
import com.zenrilor.room.liveroom.fragment.LiveGiftEffectFragment
import com.zenrilor.room.view.RankingListView
import com.zenrilor.superplayer.view.GiftBannerView
import com.zenrilor.superplayer.view.LiveGiftBannerView
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.provider.timConversation
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SendGiftTest {

    private val session = StubSession()

    @After
    fun stop() {
        TIMManager.getInstance().logout(null)
        session.stop()
    }

    /** Opens the portrait gift dialog of broadcast 1 and taps "send" on the gift with [giftId]. */
    private fun send(giftId: Int): LiveSendGiftDialog {
        val activity = Robolectric.buildActivity(MeiCustomBarActivity::class.java).setup().get()
        activity.showSendGiftDialog(1, 1, 1)
        session.waitFor { activity.supportFragmentManager.findFragmentByTag("SendGiftDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("SendGiftDialog") as LiveSendGiftDialog
        val pages = dialog.requireView().findViewById<RecyclerView>(R.id.gift_recycler).adapter as GiftPageAdapter
        // The gift pages and the wallet balance both load from the server, so selection waits
        // until both are present.
        session.waitFor { pages.data.isNotEmpty() && dialog.balance > 0 }
        pages.preSelectedIndex = giftInfoList.indexOfFirst { it.giftId == giftId }
        // Calls the listener the adapter holds, with the preselected index, instead of tapping a
        // row.
        pages.sendGiftClickItemListener!!.onItemClick(pages, dialog.requireView(), pages.preSelectedIndex)
        return dialog
    }

    /** Signs in user 1001 (or [phone]) and joins the IM group of broadcast 1, as the live room does. */
    private fun joinRoom(phone: String = "13800000001") {
        session.signIn(phone)
        var imReady = false
        // quickLoginIM runs the given block after login, so the group is joined only then; imReady
        // turns true only when the join succeeds.
        quickLoginIM({ TIMGroupManager.getInstance().applyJoinGroup("1", "", object : TIMCallBack {
            override fun onSuccess() { imReady = true }
            override fun onError(code: Int, desc: String?) {}
        }) })
        session.waitFor { imReady }
    }

    @Test
    fun aGiftTheWalletCanPayIsSentAndAnnouncedInTheRoom() {
        joinRoom()
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val banner = LiveGiftBannerView(room).apply { broadcastId = 1 }
        room.setContentView(banner)
        val dialog = send(2)
        // the combo counter ends, then the gift goes to the server; the sender sees its banner, as the others do
        val top = banner.findViewById<GiftBannerView>(R.id.top_gift_view)
        var ownBanner = false
        // Settles 20 ms at a time, up to 250 times, and skips further settling once the top banner
        // shows gift 2; the gift reaches the server only after its combo counter ends.
        repeat(250) { if (!ownBanner) session.settle(20).also { ownBanner = top.giftInfo?.giftId == 2 } }
        assertTrue(ownBanner)
        val balance = dialog.requireView().findViewById<TextView>(R.id.balance_text)
        // Both the dialog's balance text and the server's wallet show 490 after the send.
        session.waitFor { balance.text == "余额:490" }
        assertEquals(490, session.call(MyWalletRequest()).data.balance)
        var sent: List<TIMMessage>? = null
        timConversation("1", TIMConversationType.Group).getMessage(10, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(t: List<TIMMessage>) { sent = t }
            override fun onError(code: Int, desc: String?) {}
        })
        session.waitFor { sent != null }
        // Each history message's first element is read as a custom element, and one of them
        // carries the sendGift type.
        assertTrue(sent!!.any { String((it.getElement(0) as TIMCustomElem).data).contains("\"sendGift\"") })
    }

    @Test
    fun aGiftTheWalletCannotPayIsRefused() {
        // This account's wallet holds 20, and the final assertion shows it unchanged after gift 3
        // is refused.
        session.signIn("13800000002")
        send(3)
        session.settle(2500)
        assertEquals("菠萝币余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(20, session.call(MyWalletRequest()).data.balance)
    }

    @Test
    fun notLoggedInTheGiftIconAsksForALoginFirst() {
        val activity = Robolectric.buildActivity(MeiCustomBarActivity::class.java).setup().get()
        activity.showSendGiftDialog(1, 1, 1)
        // Without a sign-in the gift dialog is never added and the phone-login activity starts
        // instead.
        session.settle(500)
        assertEquals(LoginByPhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(activity.supportFragmentManager.findFragmentByTag("SendGiftDialog"))
    }

    @Test
    fun aGiftAnnouncedInTheRoomPlaysItsEffectThenTheEffectHidesAgain() {
        joinRoom()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val effect = LiveGiftEffectFragment().apply { broadcastId = 1 }
        // The effect fragment starts hidden, so isVisible turns true only when a gift message
        // shows it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, effect).hide(effect).commitNow()
        val gift = SendGiftData.Result().apply {
            type = CustomType.sendGift
            data = SendGiftData().apply { roomId = "1"; giftId = 3; giftName = "花篮"; senderName = "观众"; giftEffect = "http://ma.webhost.example/svga/basket.svga" }
        }
        // The backend posts the gift to group 1 as user 1002, another member of the room.
        session.server.backend.im.post("1002", "Group", "1", Gson().toJson(gift))
        settleUntil { effect.isVisible }
        assertNotNull(effect.requireView().findViewById<SVGAImageView>(R.id.svg_image).drawable)
        // After the effect plays, the fragment hides itself again.
        settleUntil { effect.isHidden }
    }

    @Test
    fun aGiftAnnouncedInTheRoomRefreshesTheRankingTabWhichThenShowsTheSender() {
        joinRoom("13800000003")
        // Keeps the viewer's user id and session id so the shared user can be switched back after
        // sending as another account.
        val viewer = JohnUser.getSharedUser().run { userID to sessionID }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val ranking = RankingListFragmentLauncher.newInstance(roomId = 1, liveRoom = session.call(BroadcastDetailRequest(1)).data)
        val effect = LiveGiftEffectFragment().apply { broadcastId = 1 }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ranking).add(android.R.id.content, effect).hide(effect).commitNow()
        val third = ranking.mHeaderView!!.findViewById<RankingListView>(R.id.ranking_there).findViewById<TextView>(R.id.ranking_user_name)
        session.waitFor { third.text.toString() == "虚位以待" }
        // 小林 gives a gift from another phone
        session.signIn("13800000001")
        // The gift is sent to the server as the other account so the ranking changes, then the
        // viewer's identity is restored before the IM message arrives.
        session.call(GiftSendRequest(2, 1, 1, 1))
        JohnUser.getSharedUser().run { userID = viewer.first; sessionID = viewer.second }
        val gift = SendGiftData.Result().apply { type = CustomType.sendGift; data = SendGiftData().apply { roomId = "1"; giftId = 2; senderName = "小林" } }
        session.server.backend.im.post("1001", "Group", "1", Gson().toJson(gift))
        // The gift message makes the ranking tab load again, after which the sender holds the
        // third place.
        settleUntil { third.text.toString() == "小林" }
    }

    /**
     * Settles 100 ms at a time for up to 15 s of wall time, then asserts the condition.
     */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) session.settle(100)
        assertTrue(done())
    }

    @Test
    fun theGiftBannerFillsItsEmptyRowFirstThenReplacesTheOlderOne() {
        session.signIn()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val banner = LiveGiftBannerView(activity).apply { broadcastId = 1 }
        activity.setContentView(banner)
        val top = banner.findViewById<GiftBannerView>(R.id.top_gift_view)
        val bottom = banner.findViewById<GiftBannerView>(R.id.bottom_gift_view)
        val gifts = (1..3).map { n -> SendGiftData().apply { senderName = "观众$n"; giftName = "鲜花" } }
        // The first gift fills the empty top row and the second the empty bottom row; the third
        // replaces the top row, which holds the older gift, and after another 3.5 s both rows are
        // cleared.
        banner.handleIMEvent(gifts[0])
        session.settle(100)
        banner.handleIMEvent(gifts[1])
        assertEquals(listOf(gifts[0], gifts[1]), listOf(top.giftInfo, bottom.giftInfo))
        session.settle(100)
        banner.handleIMEvent(gifts[2])
        assertEquals(listOf(gifts[2], gifts[1]), listOf(top.giftInfo, bottom.giftInfo))
        session.settle(3500)
        assertEquals(listOf(null, null), listOf(top.giftInfo, bottom.giftInfo))
    }
}
