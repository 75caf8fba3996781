package com.zenrilor.new_home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.net.network.chick.login.AccountSignInRequest
import com.net.network.chick.login.AccountSmsRequest
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.http.retrofit.RxRequest
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.extensions.executeKt
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

/** The in-process stub server for one test, with the helpers the home tests share. */
class StubSession {
    val server: StubServer = StubServer.start(0)

    init {
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        RetrofitClient.init(RuntimeEnvironment.getApplication())
        JohnUser.getSharedUser().logout()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts [type] for [intent]; stop() closes it again, so that its bindings end with the test. */
    fun <A : Activity> start(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    fun stop() {
        if (screens.isNotEmpty()) {
            screens.forEach { it.pause().stop().destroy() }
            settle(1000) // what the closed screens started still gets its answers
        }
        server.stop()
    }

    /** Lets requests answer and the main looper (and its delayed posts) run for [ms]. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Runs the main looper until [done] holds (10 s at most), and checks that it does. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    fun <T> call(request: RxRequest<T, *>): T {
        var result: T? = null
        executeKt(RetrofitClient(), request, { result = it })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) settle(20)
        return result!!
    }

    fun signIn(phone: String = "13800000001") {
        call(AccountSmsRequest(3, phone))
        val login = call(AccountSignInRequest(3, phone, server.backend.smsCodes[phone]))
        JohnUser.getSharedUser().userID = login.data.userId
        JohnUser.getSharedUser().sessionID = login.data.token
    }

    companion object {
        fun texts(view: View?): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
