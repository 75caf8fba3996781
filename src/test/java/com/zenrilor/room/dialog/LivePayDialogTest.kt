/*
 * Checks the paid-broadcast and coin-recharge dialogs against the stub server's order store.
 * Tapping pay creates an order, after which the dialog polls its status; runUntil moves the main
 * looper 500 ms per step so the 2 s polls come quickly. An order left at payStatus 1 ends in the
 * failure NormalDialog, while one set to 2 before the polls finish ends with the success toast and
 * no failure dialog.
 */
package com.zenrilor.room.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.new_home.StubSession
import com.zenrilor.wood.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LivePayDialogTest {

    private val session = StubSession()
    /**
     * Read on every access, so it always shows the orders created so far in the test.
     */
    private val orders get() = session.server.backend.orders.values
    private lateinit var activity: FragmentActivity

    @Before
    fun open() {
        session.signIn()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = session.stop()

    /** Runs the main looper with its clock (the 2 s status polls) until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // Stops after 20 s of wall time without asserting; callers check the result themselves,
        // which may then be null.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /** Buys priced broadcast 2; [ordered] runs once the server holds the order. */
    private fun buy(ordered: () -> Unit = {}): Pair<Boolean, Int>? {
        var result: Pair<Boolean, Int>? = null
        // The callback stores success and id as a pair; the test expects the created order to
        // target broadcast 2.
        activity.showLivePayDialog(190, 1, 2) { ok, id -> result = ok to id }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("LivePayDialog") as LivePayDialog
        dialog.requireView().findViewById<View>(R.id.go_pay).performClick()
        session.waitFor { orders.isNotEmpty() }
        // ordered runs after the order exists but before the polls complete, so a status changed
        // here is what the polls see.
        ordered()
        runUntil { result != null }
        return result
    }

    @Test
    fun aBuyCreatesTheOrderWhichStaysUnpaidSoThePollsEndInTheFailureDialog() {
        assertEquals(false, buy()?.first)
        // A new order stays at payStatus 1, the unpaid state, when nothing changes it.
        assertEquals(listOf(1), orders.map { it.get("payStatus").asInt })
        assertEquals(2, orders.single().get("target").asInt)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("NormalDialog"))
    }

    @Test
    fun anOrderTheServerMarksPaidEndsThePurchase() {
        val result = buy { orders.single().addProperty("payStatus", 2) }
        assertEquals(true, result?.first)
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag("NormalDialog"))
    }

    @Test
    fun aCoinRechargeCreatesAnOrderThatStaysUnpaid() {
        var result: Boolean? = null
        activity.showPayCoinDialog { ok, _ -> result = ok }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("PayCoinDialog") as PayCoinDialog
        val coins = dialog.requireView().findViewById<RecyclerView>(R.id.coin_recycler)
        // Pay is tapped only after the two coin products have loaded into the list.
        session.waitFor { coins.adapter!!.itemCount == 2 }
        dialog.requireView().findViewById<View>(R.id.go_pay).performClick()
        runUntil { result != null }
        assertEquals(false, result)
        assertEquals("product", orders.single().get("kind").asString)
        assertEquals(1, orders.single().get("payStatus").asInt)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("NormalDialog"))
    }
}
