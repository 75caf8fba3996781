package com.zenrilor.star_choose

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.star_choose.fragment.StarChooseTabFragment
import com.zenrilor.star_choose.fragment.StarChooseTabItemFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StarChooseTest {

    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        RetrofitClient.setServerHost("127.0.0.1:" + server.port())
        RetrofitClient.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    @Test
    fun eachStarTabShowsItsListAndPagesOn() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.STAR)
        val star = main.supportFragmentManager.fragments.filterIsInstance<StarChooseTabFragment>().single()
        val tabs = star.fragmentList.map { it as StarChooseTabItemFragment }
        assertEquals(listOf("sign", "vote", "my"), tabs.map { it.listType })
        val pager = star.requireView().findViewById<ViewPager>(R.id.view_pager)
        tabs.forEachIndexed { i, tab ->
            pager.currentItem = i
            waitFor { tab.page == 2 }
            assertEquals(15, tab.list.size)
            tab.adapter.loadMoreModule.loadMoreToLoading()
            waitFor { tab.list.size == 17 }
        }
    }
}
