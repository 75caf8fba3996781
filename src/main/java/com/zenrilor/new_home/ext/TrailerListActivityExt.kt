/*
 * Extension functions that load the trailer list one page at a time for TrailerListActivity, using
 * its page, dataList, adapter and apiSpiceMgr. requestData sends the mode flag and the current
 * page. A successful first page replaces the list, and later pages are appended. The page counter
 * moves forward only while more data exists, and failures show the full-page error layout on page
 * 1 or mark load-more as failed on later pages. Callers reset page to 1 before calling requestData
 * to reload from the start.
 */
package com.zenrilor.new_home.ext

import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.new_home.TrailerListActivity
import com.zenrilor.orc.util.save.getBooleanMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.net.network.chick.tab.TrailerListRequest

/**
 * Page 1 decides whether results replace or append and whether failures use the full-page layout.
 */
fun TrailerListActivity.isFirstPage() = page == 1


fun TrailerListActivity.requestData() {
    showLoading(true)
    // The "switch_app_mode" flag is sent with the page, so each mode requests its own list.
    val isYounger = getBooleanMMKV("switch_app_mode", false)
    apiSpiceMgr.executeKt(TrailerListRequest(isYounger, page), {
        if (it.isSuccess) {
            if (it.data != null) {
                // The layout is shown only when items is a non-null empty list; null items leaves
                // it hidden.
                findViewById<EmptyPageLayout>(R.id.net_error_layout).isVisible = it.data?.items?.isEmpty() == true
                if (it.data?.items?.isEmpty() == true) {
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).showEmptyPage()
                }
                // Clearing first keeps a refresh from duplicating rows already loaded.
                if (isFirstPage()) {
                    dataList.clear()
                    dataList.addAll(it.data?.items ?: emptyList())
                } else {
                    dataList.addAll(it.data?.items ?: emptyList())
                }
                if (it.data?.hasMore == true) {
                    adapter.loadMoreModule.loadMoreComplete()
                    // A null nextPage keeps the current page, so the next load-more asks for the
                    // same page again.
                    page = it.data?.nextPage ?: page
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                adapter.notifyDataSetChanged()
            } else {
                // Null data on a later page only hides the layout and leaves the load-more state
                // as it is.
                if (isFirstPage()) {
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).isVisible = true
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).showEmptyPage()
                } else {
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).isVisible = false
                }
            }
        } else {
            if (isFirstPage()) {
                findViewById<EmptyPageLayout>(R.id.net_error_layout).isVisible = true
                findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
            } else {
                findViewById<EmptyPageLayout>(R.id.net_error_layout).isVisible = false
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }, error = {
        if (isFirstPage()) {
            // Here page 1 shows the error page, while later pages let the adapter offer a retry
            // through loadMoreFail.
            findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }, finally = {
        showLoading(false)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    })
}
