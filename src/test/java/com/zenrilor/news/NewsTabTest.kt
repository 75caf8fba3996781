package com.zenrilor.news

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.base.common.EmptyPageLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zenrilor.orc.http.retrofit.RetrofitClient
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
class NewsTabTest {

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
    fun theFeedShowsTheServersNewsAndLoadsMoreFromNextStartIdUntilTheEnd() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.NEWS)
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        waitFor { news.newsList.size == 20 }
        val adapter = news.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as NewsTabAdapter
        adapter.loadMoreModule.loadMoreToLoading()
        waitFor { news.newsList.size == 23 }
        assertEquals((23 downTo 1).toList(), news.newsList.map { it.data.newsId })
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun withNoServerTheFeedShowsTheErrorPage() {
        RetrofitClient.setServerHost("127.0.0.1:1")
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.NEWS)
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsTabFragment>().single()
        val error = news.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
        waitFor { error.visibility == View.VISIBLE }
        assertTrue(error.isErrorPage)
    }
}
