/*
 * Drives the home tab of TabMainActivity against the in-process server and follows its adapter
 * through the first page, one load-more, a pull-to-refresh and a sign-in event. Each step is
 * followed by session.settle() so that requests answer before the adapter is read. The later
 * checks build on the rows that the earlier steps added.
 */
package com.zenrilor.new_home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.net.model.chick.tab.BroadcastItemBean
import com.net.model.home.HomePageLookMore
import com.net.model.home.HomePageTitle
import com.zenrilor.new_home.adapter.HomePageAdapter
import com.zenrilor.new_home.fragment.HomePageFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.TabMainActivity
import com.zenrilor.base.common.CHANG_LOGIN
import com.zenrilor.orc.event.postAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    private val session = StubSession()

    @After
    fun stop() = session.stop()

    /**
     * Tags each row so that a whole page compares as one list. A card with itemType 2 counts as a
     * video and any other card as live, and an unknown row type gives "?" so that the comparison
     * fails.
     */
    private fun rows(adapter: HomePageAdapter) = adapter.data.map {
        when (it) {
            is HomePageTitle -> "title"
            is HomePageLookMore -> "more:" + it.action
            is BroadcastItemBean -> (if (it.itemType == 2) "video:" else "live:") + it.broadcastId
            else -> "?"
        }
    }

    @Test
    fun feedShowsTheServersCardsPagesOnAndRefreshStartsAgain() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        session.settle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
        val adapter = home.adapter
        assertEquals(listOf("title", "live:1", "live:2", "live:3", "more:ibro://trailer_list", "title", "video:1", "video:2", "video:3", "video:4"), rows(adapter))
        assertEquals(2, home.mNextPage)

        adapter.loadMoreModule.loadMoreToLoading()
        session.settle()
        assertEquals("video:5", rows(adapter).last())
        assertEquals(11, adapter.data.size)

        // Pull to refresh: the layout's own listener starts again at page 1.
        val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh)
        swipe.isRefreshing = true
        // Setting isRefreshing from code does not call the refresh listener, so the layout's
        // private listener is fetched by reflection and called the way a real pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        session.settle()
        assertEquals(10, adapter.data.size)
        assertEquals(2, home.mNextPage)
        assertEquals(false, swipe.isRefreshing)

        // A sign-in starts again at page 1 as well.
        adapter.loadMoreModule.loadMoreToLoading()
        session.settle()
        // The event is posted after a load-more has made the list eleven rows long, so getting
        // back to ten shows that the sign-in reloads page 1 rather than appending to it.
        postAction(CHANG_LOGIN, true)
        session.settle()
        assertEquals(10, adapter.data.size)
    }
}
