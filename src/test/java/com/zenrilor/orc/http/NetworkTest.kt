/*
 * Exercises RetrofitClient and the executeKt and executeToastKt helpers against a fresh in-process
 * server for each test. The tests cover sign-in by SMS code, carrying the session token, refused
 * answers versus lost connections, ending a stale session, and request bodies as the server stores
 * them. start() points the client at the server's port and logs the shared user out, so no session
 * carries over between tests. call() then runs each request and waits for its callbacks.
 */
package com.zenrilor.orc.http

import android.os.Looper
import com.net.network.chick.login.AccountSignInRequest
import com.net.network.chick.login.AccountSmsRequest
import com.net.network.chick.pay.MyWalletRequest
import com.net.network.chick.user.EditMyProfileRequest
import com.net.network.chick.user.PushSettingRequest
import com.net.network.gift.GiftSendRequest
import com.zenrilor.orc.http.exception.RxThrowable
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.http.retrofit.RxRequest
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.extensions.executeToastKt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private lateinit var server: StubServer
    private val client = RetrofitClient()

    @Before
    fun start() {
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        RetrofitClient.init(RuntimeEnvironment.getApplication())
        JohnUser.getSharedUser().logout()
    }

    @After
    fun stop() = server.stop()

    /** Runs the request the way screens do and waits for its callbacks on the main looper. */
    private fun <T> call(request: RxRequest<T, *>, toast: Boolean = false): Triple<T?, RxThrowable?, Boolean> {
        var result: T? = null
        var failure: RxThrowable? = null
        var done = false
        if (toast) client.executeToastKt(request, { result = it }, { failure = it }, { done = true })
        else executeKt(client, request, success = { result = it }, error = { failure = it }, finally = { done = true })
        // Both the successful and the failed calls below end with done set, so the loop stops on
        // either outcome. If 10 s pass without the finally callback, the Triple carries done as
        // false.
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return Triple(result, failure, done)
    }

    private fun signIn(phone: String) {
        assertTrue(call(AccountSmsRequest(3, phone)).first!!.isSuccess)
        // The server keeps the code it sent for each phone in backend.smsCodes, so the test signs
        // in without reading an SMS.
        val login = call(AccountSignInRequest(3, phone, server.backend.smsCodes[phone])).first!!
        assertTrue(login.isSuccess)
        JohnUser.getSharedUser().userID = login.data.userId
        JohnUser.getSharedUser().sessionID = login.data.token
    }

    @Test
    fun smsCodeThenSignInGivesASessionThatTheServerKnows() {
        signIn("13800000001")
        assertEquals(1001, JohnUser.getSharedUser().userID)
        // the token now goes with each request: the wallet is the seeded user's
        assertEquals(500, call(MyWalletRequest()).first!!.data.balance)
        // a code is good once
        val again = call(AccountSignInRequest(3, "13800000001", "000000")).first!!
        assertFalse(again.isSuccess)
    }

    @Test
    fun refusedAnswersReachSuccessAndAreToastedWhileLostCallsReachError() {
        signIn("13800000002")
        val (refused, err, done) = call(GiftSendRequest(3, 1, 1, 1), toast = true)
        assertTrue(done)
        assertEquals(null, err)
        // rtn 1 is a refused answer. It arrives through success with isSuccess false, and the
        // toast variant shows its errMsg.
        assertEquals(1, refused!!.rtn)
        assertFalse(refused.isSuccess)
        assertEquals(refused.errMsg, ShadowToast.getTextOfLatestToast())

        // Stopping the server turns the next call into a lost connection: the result stays null
        // and the error carries a message, yet finally still runs.
        server.stop()
        val (none, lost, finished) = call(MyWalletRequest())
        assertTrue(finished)
        assertEquals(null, none)
        assertNotNull(lost!!.currMessage)
    }

    @Test
    fun staleTokenIsRefusedWithASessionCodeThatEndsTheSession() {
        JohnUser.getSharedUser().userID = 1001
        JohnUser.getSharedUser().sessionID = "stale"
        val answer = call(MyWalletRequest()).first!!
        // The server answers the unknown token with code 1101. The idle lets any main-looper posts
        // run before the check that the user is logged out with userID reset to 0.
        assertEquals(1101, answer.rtn)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(JohnUser.getSharedUser().hasLogin())
        assertEquals(0, JohnUser.getSharedUser().userID)
    }

    @Test
    fun requestBodiesAreReadByTheServerAsSent() {
        signIn("13800000001")
        assertTrue(call(EditMyProfileRequest("gender", 2)).first!!.isSuccess)
        assertTrue(call(EditMyProfileRequest("nickname", "新名字")).first!!.isSuccess)
        // The server refuses a change to the phone field, so the stored phone keeps its sign-in
        // value.
        assertFalse(call(EditMyProfileRequest("phone", "1")).first!!.isSuccess)
        assertTrue(call(PushSettingRequest(false)).first!!.isSuccess)
        val me = server.backend.users[1001]!!
        assertEquals(2, me["gender"].asInt)
        assertEquals("新名字", me["nickname"].asString)
        assertEquals("13800000001", me["phone"].asString)
    }
}
