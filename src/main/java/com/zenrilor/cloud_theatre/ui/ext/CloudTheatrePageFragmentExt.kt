/*
 * Loads and shows the paged theatre home page for CloudTheatrePageFragment. requestData sends
 * TheatrePageRequest with isYounger and mNextPage and passes non-null data to conversionData. Null
 * data or a failure shows the EmptyPageLayout on page 1 and marks load-more as failed on later
 * pages. conversionData rebuilds dataList and the banner on page 1 and appends items on later
 * pages. mNextPage moves forward only when hasMore is true, so a failed page is requested again on
 * the next load, and each view access first checks isAdded.
 */
package com.zenrilor.cloud_theatre.ui.ext

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.cloud_theatre.ui.CloudTheatrePageFragment
import com.zenrilor.cloud_theatre.view.CloudTheatrePageHeadView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.net.model.chick.cloud.CloudMoreBean
import com.net.model.chick.cloud.CloudTitleBean
import com.net.model.chick.cloud.TheatrePageResponse
import com.net.network.chick.cloud.TheatrePageRequest

/**
 * Requests the page held in mNextPage; the value 1 picks the first-page handling in every branch
 * below.
 */
fun CloudTheatrePageFragment.requestData() {
    showLoading(true)
    executeKt(apiSpiceMgr,
        TheatrePageRequest(isYounger, mNextPage),
        { response ->
            if (response.isSuccess) {
                if (response.data != null) {
                    if (isAdded) requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                    // The requested page number goes along with the data, because conversionData
                    // may overwrite mNextPage.
                    conversionData(mNextPage,response.data!!)
                } else {
                    // With null data, page 1 shows the empty page, while a later page keeps its
                    // rows and sets the load-more footer to failed.
                    if (mNextPage.isFirstPage()) {
                        if (isAdded) {
                            requireView().let {
                                it.findViewById<EmptyPageLayout>(R.id.net_error_layout).apply {
                                    visibility = View.VISIBLE
                                    showEmptyPage()
                                }
                            }
                        }
                    } else if (isAdded) {
                        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            } else {
                // An unsuccessful response shows the error page on page 1 and otherwise fails
                // load-more, leaving mNextPage unchanged.
                if (mNextPage.isFirstPage()) {
                    if (isAdded) {
                        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
                    }
                } else if (isAdded) {
                    requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        }, {throwable ->
            if (mNextPage.isFirstPage()) {
                if (isAdded) {
                    requireView().let { v ->
                        v.findViewById<EmptyPageLayout>(R.id.net_error_layout).apply {
                            visibility = View.VISIBLE
                            showErrorPage()
                        }
                    }
                }
            } else if (isAdded) {
                requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                adapter.loadMoreModule.loadMoreFail()
            }
        }, {
            // The last callback stops the pull-to-refresh spinner and clears the loading
            // indicator.
            if (isAdded) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.cloud_theatre_swipe_refresh).isRefreshing = false
            }
            showLoading(false)
        })
}

/**
 * Only 1 counts as the first page, so 1.isFirstPage() is true and 2.isFirstPage() is false.
 */
fun Int.isFirstPage(): Boolean = this == 1

fun CloudTheatrePageFragment.conversionData(page: Int, data: TheatrePageResponse) {
    if (!isAdded) {
        return
    }

    val firstPage = page.isFirstPage()
    // Page 1 rebuilds dataList from nothing; for example 3 theatres, a button text and 4 items
    // give 3 + 1 more entry + 1 title + 4 = 9 rows.
    if (firstPage) {
        val theatreList = data.theatreList
        dataList.clear()
        if (!theatreList.isNullOrEmpty()) {
            dataList.addAll(theatreList)
            // The more entry is added only when theatres exist and the button text is non-empty.
            if (!data.moreTheatreBtn.isNullOrEmpty()) {
                dataList.add(
                    CloudMoreBean().apply {
                    this.action = "ibro://theatre_more_list"
                    title = data.moreTheatreBtn ?: ""
                }
                )
            }
        }

        // Each item's tags are replaced by a one-element list holding troupesName, and the title
        // row appears only when items exist.
        data.items?.takeIf { it.isNotEmpty() }?.run {
            forEach {
                it.tags = ArrayList<String>()
                it.tags?.add(it.troupesName)
            }
            dataList.add(
                CloudTitleBean().apply {
                    resTitle  = R.drawable.icon_theatre_title
                }
            )
            dataList.addAll(this)
        }

        // The next page is stored only when hasMore is true; otherwise load-more ends.
        if (data.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
            mNextPage = data.nextPage
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

        requireView().findViewById<CloudTheatrePageHeadView>(R.id.cloud_theatre_head_view).
        notifyData(data.banner?.list ?: listOf(), data.banner?.showDuration ?: 2)
        requireView().findViewById<CloudTheatrePageHeadView>(R.id.cloud_theatre_head_view).isVisibleBannerView(true)

        // A full refresh is needed because every row may have changed.
        adapter.notifyDataSetChanged()
    } else {
        if (data.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
            mNextPage = data.nextPage
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
        // Later pages tag their items the same way and append them.
        data.items?.takeIf { it.isNotEmpty() }?.run {
            forEach {
                it.tags = ArrayList<String>()
                it.tags?.add(it.troupesName)
            }
            // start is read before the append; with 9 rows and 5 new items this notifies insertion
            // at 9 with count 5.
            val start = dataList.size
            // Inserting at dataList.size adds the items to the end.
            dataList.addAll(dataList.size, data.items ?: listOf())
            adapter.notifyItemRangeInserted(start, dataList.size - start)
        }
    }

}
