/*
 * Opens the news tab of TabMainActivity and checks its feed: twenty items on the first page, one
 * load-more page of three that ends the list, and the error page when no server answers. waitFor
 * runs the main looper until the fragment's list or view reaches the expected state, so no fixed
 * wait is needed.
 */
package com.zenrilor.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.base.common.EmptyPageLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zenrilor.new_home.StubSession
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsTabTest {

    private val session = StubSession()

    @After
    fun stop() = session.stop()

    @Test
    fun theFeedShowsTheServersNewsAndLoadsMoreFromNextStartIdUntilTheEnd() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.NEWS)
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        session.waitFor { news.newsList.size == 20 }
        val adapter = news.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as NewsTabAdapter
        adapter.loadMoreModule.loadMoreToLoading()
        session.waitFor { news.newsList.size == 23 }
        // The 23 items arrive newest first, with ids 23 down to 1. After the short second page,
        // the load-more module reports End.
        assertEquals((23 downTo 1).toList(), news.newsList.map { it.data.newsId })
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun withNoServerTheFeedShowsTheErrorPage() {
        // Nothing listens on local port 1, so the feed request fails and the fragment has to
        // switch to its error page.
        RetrofitClient.setServerHost("127.0.0.1:1")
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.NEWS)
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        val error = news.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
        session.waitFor { error.visibility == View.VISIBLE }
        assertTrue(error.isErrorPage)
    }
}
