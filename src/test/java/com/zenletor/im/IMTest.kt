package com.zenletor.im

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.message.CustomMessage
import com.zenletor.im.provider.TencentProvider
import com.zenletor.im.provider.imContext
import com.zenletor.im.provider.imIsForeground
import com.zenrilor.huawei.checkHuaweiPushKit
import com.zenrilor.im.push.HUAWEI_PUSH_BUSSID
import com.zenrilor.im.push.XIAOMI_PUSH_BUSSID
import com.zenrilor.im.push.getThirdToken
import com.zenrilor.im.push.setThirdToken
import com.zenrilor.im.quickLoginIM
import com.zenrilor.im_message.adapter.NotifyMessageListAdapter
import com.zenrilor.im_message.ui.activity.NotifyMessageListActivity
import com.zenrilor.mi.XiaomiMsgReceiver
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.manager.liveSendCustomMsg3
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.timUpdateUnreadLabel
import com.zenrilor.wood.web.MeiWebData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IMTest {
    private lateinit var server: StubServer
    private val user = 1001

    @Before
    fun start() {
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        JohnUser.getSharedUser().setUserID(user)
        server.backend.tokens["im-test"] = user
        JohnUser.getSharedUser().setSessionID("im-test")
    }

    @After
    fun stop() {
        TIMManager.getInstance().logout(null)
        server.stop()
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun login() {
        var done = false
        quickLoginIM({ done = true }, { c, m -> throw AssertionError("$c $m") })
        waitFor("IM login") { done }
    }

    private fun join(group: String): Int {
        var result: Int? = null
        TIMGroupManager.getInstance().applyJoinGroup(group, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) { result = code }
            override fun onSuccess() { result = 0 }
        })
        waitFor("join") { result != null }
        return result!!
    }

    private fun notice(title: String) = """{"type":"notify","timestamp":1700000000,"data":{"title":"$title",
        "content":[{"text":"$title text"}],"avatar":"","action":"https://example.org/$title"}}"""

    @Test
    fun aGroupMessagePostedThroughTheServerReachesTheListeners() {
        assertEquals(6014, join("1"))
        login()
        assertEquals(0, join("1"))
        assertEquals(10013, join("1"))
        assertEquals(10010, join("999"))
        val got = mutableListOf<CustomMessage>()
        TIMManager.getInstance().addMessageListener(object : IMAllEventManager() {
            override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                msgs.orEmpty().mapNotNullTo(got) { mapToMeiMessage(it) as? CustomMessage }
                return super.onNewMessages(msgs)
            }
        })
        server.backend.im.post("1003", "Group", "1", """{"type":"sendGift","data":{"giftName":"花","count":3}}""")
        // the app's own sending goes out to the others, not back to the sender
        liveSendCustomMsg3("1", SendGiftData.Result().apply { type = CustomType.sendGift; data = SendGiftData() })
        server.backend.im.post("1003", "Group", "2", """{"type":"sendGift","data":{}}""")
        waitFor("group message") { got.isNotEmpty() }
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
        val msg = got[0]
        assertEquals(CustomType.sendGift, msg.customMsgType)
        assertEquals("1", msg.peer)
        assertEquals("1003", msg.sender)
        assertEquals("花", (msg.customInfo?.data as SendGiftData).giftName)
        assertEquals(3, (msg.customInfo?.data as SendGiftData).count)
    }

    @Test
    fun noticesListShowsThePeer99NoticesClearsUnreadAndOpensTheAction() {
        login() // the server's welcome notices: 2
        server.backend.im.post("99", "C2C", "$user", notice("first"))
        server.backend.im.post("99", "C2C", "$user", notice("second"))
        server.backend.im.post("1002", "C2C", "1003", notice("other"))
        waitFor("unread count") { timUpdateUnreadLabel() == 4L }

        val activity = Robolectric.buildActivity(NotifyMessageListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val notices = (list.adapter as NotifyMessageListAdapter).data
        waitFor("notices shown") { notices.size == 4 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("second", first.findViewById<TextView>(R.id.message_title).text.toString())
        assertEquals("second text", first.findViewById<TextView>(R.id.message_content).text.toString())
        assertEquals(0L, timUpdateUnreadLabel())
        waitFor("read on the server") { server.backend.im.readSeq.isNotEmpty() }

        first.performClick()
        val web = shadowOf(activity).nextStartedActivity.getParcelableExtra<MeiWebData>("com.zenrilor.wood.web.webDataIntentKey")
        assertEquals("https://example.org/second", web?.url)

        // a notice arriving while the list is open goes on top
        server.backend.im.post("99", "C2C", "$user", notice("third"))
        waitFor("new notice") { notices.size == 5 }
    }

    @Test
    fun pushTokensReachTheIMOfflinePushSetting() {
        login()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.checkHuaweiPushKit()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, server.backend.im.pushTokens["$user"]) // not a Huawei device

        ShadowBuild.setBrand("HUAWEI")
        activity.checkHuaweiPushKit()
        waitFor("Huawei token") { server.backend.im.pushTokens["$user"] != null }
        assertEquals(getThirdToken(), server.backend.im.pushTokens["$user"])
        assertEquals("$HUAWEI_PUSH_BUSSID", server.backend.im.pushBussids["$user"])

        // a Xiaomi device registers at MiPush, whose result reaches the manifest's receiver
        setThirdToken("")
        ShadowBuild.setBrand("Xiaomi")
        activity.checkHuaweiPushKit()
        waitFor("Xiaomi regId") { server.backend.im.pushBussids["$user"] == "$XIAOMI_PUSH_BUSSID" }
        val regId = getThirdToken()
        assertEquals(regId, server.backend.im.pushTokens["$user"])
        XiaomiMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("command", "register")
            .putExtra("args", arrayOf("mi-reg-2")).putExtra("resultCode", 70000001L)) // a failed registration keeps the token
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(regId, server.backend.im.pushTokens["$user"])
    }

    @Test
    fun theProviderStartsIMAndTracksWhetherAnActivityIsInFront() {
        // as Android starts the app's own providers: with the Application as context, before the app's onCreate
        TencentProvider().attachInfo(RuntimeEnvironment.getApplication(), ProviderInfo())
        assertTrue(imContext != null)
        val main = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(imIsForeground)
        screen.pause()
        main.idleFor(Duration.ofMillis(200))
        screen.resume() // switching screens within 500 ms doesn't count as leaving
        main.idleFor(Duration.ofMillis(600))
        assertTrue(imIsForeground)
        screen.pause()
        main.idleFor(Duration.ofMillis(600))
        assertFalse(imIsForeground)
    }
}
