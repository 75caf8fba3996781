/*
 * Shows a paged news feed in a fragment. On view creation it pads the top layout below the status
 * bar, wires up pull-to-refresh, load-more and the retry button, and then requests the first page.
 * Every request goes through requestData, which sends nextStartId and 20 and adds the returned
 * items to newsList, the list the adapter displays. Pull-to-refresh and retry reset nextStartId to
 * 0 first, so the next successful response replaces the list instead of appending to it. The error
 * layout stays visible only while newsList is empty.
 */
package com.zenrilor.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil
import com.zenrilor.base.baseadapter.multi.MultiItemType
import com.zenrilor.base.baseadapter.multi.MultipleItem
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.net.LoadType
import com.net.model.chick.tab.NewsListResult
import com.net.model.chick.tab.NewsListResult.NewsItem
import com.net.network.chick.tab.NewsListRequest
import kotlinx.android.synthetic.main.fragment_news_tab.view.*

class NewsTabFragment : TabItemFragment() {

    // The adapter holds this same list, so requestData changes it in place and then notifies the
    // adapter.
    val newsList = ArrayList<MultipleItem<NewsItem>>()

    // Built lazily on first use in initView. A tap opens the item's url, or an empty string when
    // no item exists at that position.
    private val adapter by lazy {
        NewsTabAdapter(newsList).apply {
            setOnItemClickListener { _, _, position ->
                val item = getItemOrNull(position)
                Nav.toAmanLink(activity, item?.data?.url.orEmpty())
            }
        }
    }

    // A start id of 0 marks the first page. It changes only when a response reports hasMore.
    private var nextStartId = 0

    private fun initView() {
        requireView().swipe_refresh.setOnRefreshListener {
            // Resetting the cursor makes the success handler clear the old list before adding the
            // fresh page.
            nextStartId = 0
            requestData(LoadType.pull_refresh)
        }

        with(adapter) {
            loadMoreModule.setOnLoadMoreListener {
                requestData(LoadType.load_more)
            }
        }

        requireView().recycler_view.adapter = adapter

        requireView().net_error_layout.setBtnClickListener {
            nextStartId = 0
            requestData(LoadType.First)
        }
    }

    private fun requestData(type: LoadType) {
        // Only the first load shows the full loading state, because a refresh already shows the
        // swipe indicator.
        if (type == LoadType.First) {
            showLoading(true)
        }

        apiSpiceMgr.executeToastKt<NewsListResult.Response>(
            NewsListRequest(nextStartId, 20),
            success = { response ->
                val items = response.data?.items.orEmpty()
                if (response.isSuccess && items.isNotEmpty()) {
                    if (nextStartId == 0) {
                        newsList.clear()
                    }

                    // A single image uses the first item type, several images the second
                    newsList +=
                        items.map {
                            val images = it.images.orEmpty()
                            // "a.jpg" splits into one part and gets ItemType1, while "a.jpg,b.jpg"
                            // splits into two and gets ItemType2. An empty string also splits into
                            // one part, so items without images get ItemType1.
                            if (images.split(",").size == 1) MultipleItem<NewsItem>(
                                MultiItemType.ItemType1,
                                it
                            )
                            else MultipleItem<NewsItem>(
                                MultiItemType.ItemType2,
                                it
                            )
                        }

                    adapter.loadMoreModule.isEnableLoadMore = newsList.size > 0
                    // Equal sizes mean the list was just cleared or was empty. With 20 existing
                    // items plus 20 new ones, the insert starts at 20 and covers 20 items.
                    if (newsList.size == items.size) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemRangeInserted(newsList.size - items.size, items.size)
                    }

                    // When hasMore is false, load-more ends and nextStartId keeps its last value.
                    if (response.data.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                        nextStartId = response.data.nextStartId
                    } else adapter.loadMoreModule.loadMoreEnd()
                } else {
                    // A response that is unsuccessful or has no items is treated as a failed page.
                    adapter.loadMoreModule.loadMoreFail()
                }

                requireView().net_error_layout.switchStyle(false)
                requireView().net_error_layout.visibility = if (newsList.isNotEmpty()) View.GONE else View.VISIBLE
            },
            error = {
                requireView().net_error_layout.switchStyle(true)

                if (nextStartId > 0) {
                    // Load-more is marked failed only when the request was for a page after the
                    // first.
                    adapter.loadMoreModule.loadMoreFail()
                }
                requireView().net_error_layout.visibility = if (newsList.isNotEmpty()) View.GONE else View.VISIBLE
            },
            finally = {
                showLoading(false)
                requireView().swipe_refresh.isRefreshing = false
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The padding is the status bar height plus 5 dp in pixels, so a density of 3.0 adds 15
        // px.
        requireView().top_layout.setPadding(0, StatusBarHeightUtil.getStatusBarHeight(activity) + (5 * (activity?.resources?.displayMetrics?.density ?: 0F)).toInt(), 0, 0)

        initView()
        // The first request is sent only after initView has attached the adapter and the
        // listeners.
        requestData(LoadType.First)
    }
}
