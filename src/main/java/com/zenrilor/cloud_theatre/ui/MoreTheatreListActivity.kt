/*
 * Lists all theatres page by page, with a search icon in the title bar that opens
 * SearchTheatreListActivity. requestData sends MoreTheatreListRequest for mNextPage. Its callbacks
 * either replace dataList for the first page or append to it for later pages. They then advance
 * mNextPage from the response and tell the adapter's load-more module whether more pages exist.
 * The EmptyPageLayout shows an empty or error page only when a first-page request comes back empty
 * or fails; failures on later pages mark load-more as failed instead. onCreate sets up the layout
 * and title bar before initView, then makes the first request.
 */
package com.zenrilor.cloud_theatre.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.cloud_theatre.adapter.MoreTheatreListAdapter
import com.zenrilor.cloud_theatre.ui.ext.isFirstPage
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.http.exception.RxThrowable
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.cloud.CloudTheatreBean
import com.net.model.chick.cloud.MoreTheatreListResponse
import com.net.network.chick.cloud.MoreTheatreListRequest

//更多剧目列表
class MoreTheatreListActivity : MeiCustomBarActivity() {

    /**
     * Created on first use in onCreate, where it becomes the title bar's custom view. Width wraps
     * content and height matches the parent (-2 and -1). Padding is 16dp left and right and 10dp
     * top and bottom, for example 48px and 30px at density 3.
     */
    private val searchIv by lazy {
        val target = ImageView(this)
        target.layoutParams = ViewGroup.LayoutParams(-2, -1)
        target.setImageResource(com.zenrilor.wood.R.drawable.icon_search)
        target.setPadding(
                (target.context.resources.displayMetrics.density * 16).toInt(),
                (target.context.resources.displayMetrics.density * 10).toInt(),
                (16 * target.context.resources.displayMetrics.density).toInt(),
                (10 * target.context.resources.displayMetrics.density).toInt()
        )
        target
    }

    /**
     * Page cursor sent with each request. Only a successful response with hasMore true moves it,
     * so a failed load-more asks for the same page again.
     */
    var mNextPage: Int = 1
    private val dataList: ArrayList<CloudTheatreBean> = ArrayList()

    val adapter: MoreTheatreListAdapter by lazy {
        MoreTheatreListAdapter(dataList).apply {
            loadMoreModule.setOnLoadMoreListener { requestData() }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Retry reuses the current mNextPage, which changes only on success, so after a failed
        // first load it asks for page 1 again.
        findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            requestData()
        }

        searchIv.setOnClickListener {
            startActivity(Intent(activity, SearchTheatreListActivity::class.java))
        }
    }

    fun requestData() {
        showLoading(true)
        // The three lambdas are the success, failure and finish callbacks. The third hides the
        // loading indicator that showLoading(true) turned on.
        apiSpiceMgr.executeKt(MoreTheatreListRequest(mNextPage),
                { response: MoreTheatreListResponse.Response ->
                    if (response.isSuccess) {
                        if (response.data != null) {
                            findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                            // A first-page result replaces the list so no stale rows remain, while
                            // later pages are appended at the end. A missing items list counts as
                            // empty.
                            if (mNextPage.isFirstPage()) {
                                dataList.clear()
                                dataList.addAll(response.data?.items ?: emptyList())
                            } else {
                                dataList.addAll(dataList.size, response.data?.items ?: emptyList())
                            }
                            // Example: page 1 returns 20 items with hasMore true and nextPage 2,
                            // so the list holds 20 rows and the next load-more asks for page 2.
                            // With hasMore false, mNextPage is left alone and loadMoreEnd marks
                            // the end. A null nextPage falls back to 1, which points the cursor
                            // back at the first page.
                            if (response.data?.hasMore == true) {
                                adapter.loadMoreModule.loadMoreComplete()
                                mNextPage = response.data?.nextPage ?: 1
                            } else {
                                adapter.loadMoreModule.loadMoreEnd()
                            }
                        } else {
                            // A successful response without data shows the empty page on the first
                            // page and counts as a failed load-more on later pages.
                            if (mNextPage.isFirstPage()) {
                                findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                                findViewById<EmptyPageLayout>(R.id.net_error_layout).showEmptyPage()
                            } else {
                                findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                                adapter.loadMoreModule.loadMoreFail()
                            }
                        }
                    } else {
                        if (mNextPage.isFirstPage()) {
                            findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
                        } else {
                            UIToast.toast(response.errMsg)
                            adapter.loadMoreModule.loadMoreFail()
                            findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                        }
                    }
                    // Runs for every successful response, even when the list was not changed. The
                    // failure callback does not notify the adapter.
                    adapter.notifyDataSetChanged()
                },
                { throwable: RxThrowable? ->
                    if (mNextPage.isFirstPage()) {
                        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                        findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
                    } else {
                        findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    UIToast.toast(throwable?.currMessage)
                },
                {
                    showLoading(false)
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_theatre_more_list)
        setTitle("全部剧场")
        setCustomView(searchIv, 1)
        meiTitleBar.setLine_color(Cxt.getColor(android.R.color.white))
        // initView must follow setContentView because it looks up views by id. The first request
        // then uses mNextPage = 1.
        initView()
        requestData()
    }
}
