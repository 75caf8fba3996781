/*
 * Lists upcoming live broadcasts in a RecyclerView with pull-to-refresh and load-more. dataList
 * backs the adapter, and both refresh and load-more go through requestData. Refresh resets page to
 * 1 first, while load-more leaves page as it is.
 */
package com.zenrilor.new_home

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.new_home.adapter.TrailerListAdapter
import com.zenrilor.new_home.ext.requestData
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.tab.BroadcastItemBean

class TrailerListActivity : MeiCustomBarActivity() {
    val dataList: MutableList<BroadcastItemBean> = mutableListOf()
    var page: Int = 1

    /**
     * Lazy, so the adapter and its load-more listener are built once, when initView first reads
     * this property.
     */
    val adapter: TrailerListAdapter by lazy {
        TrailerListAdapter(dataList).apply {
            loadMoreModule.setOnLoadMoreListener {
                requestData()
            }
        }
    }

    private fun initData() {
        requestData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.adapter = this@TrailerListActivity.adapter
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setOnRefreshListener {
                // Reset before requesting so the refresh fetches the first page again.
                page = 1
                requestData()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trailer_list)
        setTitle("直播预告")

        initView()
        initData()
    }
}
