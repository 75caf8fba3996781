/*
 * Shows the results of a theatre search for searchKey. onCreate binds the activity with
 * ActivityLauncher, inflates the layout, wires the views and runs one search. search sends
 * SearchTheatreListRequest through executeKt with a success callback, a failure callback and a
 * last callback. A non-empty list replaces the contents of dataList, which the lazily built
 * adapter wraps; an empty list, an unsuccessful response or a thrown error shows the
 * EmptyPageLayout instead. finish and onPause both turn off the transition animation.
 */
package com.zenrilor.cloud_theatre.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.cloud_theatre.adapter.MoreTheatreListAdapter
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.postAction
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomActivity
import com.zenrilor.wood.util.AppManager
import com.net.model.chick.cloud.CloudTheatreBean
import com.net.model.chick.cloud.SearchTheatreListResponse
import com.net.network.chick.cloud.SearchTheatreListRequest

import launcher.Boom

class SearchTheatreListResultActivity : MeiCustomActivity() {

    /**
     * The adapter holds this same list, so search changes it in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    private var dataList: ArrayList<CloudTheatreBean> = ArrayList()

    /**
     * Built on first use in initView, wrapping dataList.
     */
    private val adapter by lazy {
        MoreTheatreListAdapter(dataList)
    }

    /**
     * Sent as the query by search and shown in input_tv, where a null value displays as empty
     * text.
     */
    @Boom
    var searchKey: String? = ""

    private fun initView() {
        findViewById<TextView>(R.id.input_tv).text = searchKey ?: ""
        // Closes this screen and also asks AppManager to finish SearchTheatreListActivity.
        findViewById<TextView>(R.id.dismiss_tv).setOnClickListener {
            finish()
            AppManager.getInstance().finishActivity(SearchTheatreListActivity::class.java)
        }

        // Opens a new SearchTheatreListActivity and keeps this screen open underneath it.
        findViewById<TextView>(R.id.input_tv).setOnClickListener {
            startActivity(Intent(activity, SearchTheatreListActivity::class.java))
        }

        findViewById<ImageView>(R.id.delete_input).setOnClickListener {
            // Closes this screen, then posts the "DELETE_KEY_WORD" action with true.
            finish()
            postAction("DELETE_KEY_WORD", true)
        }

        findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            // The retry button repeats the search with the same searchKey.
            search()
        }

        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.setAdapter(adapter)
        }
    }

    private fun search() {
        showLoading(true)
        // The last callback clears the loading state set just above.
        executeKt(apiSpiceMgr,
        SearchTheatreListRequest(searchKey), {response ->
            if (response.isSuccess && response.data != null) {
                val theatreList = (response.data as SearchTheatreListResponse).theatreList
                // A null or empty list shows the empty page with a search image at 164 by 164 and
                // a message, and dataList is not cleared.
                if (theatreList.isNullOrEmpty()) {
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).showEmptyPage()
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).setEmptyImage(R.drawable.icon_empty_search,164,164)
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).setEmptyText("抱歉，暂时没找到您搜索的信息")
                } else {
                    findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.GONE
                    // Clearing and then adding replaces all rows; loadMoreEnd is set because the
                    // request takes no page number.
                    dataList.clear()
                    dataList.addAll((response.data as SearchTheatreListResponse).theatreList ?: listOf())
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.notifyDataSetChanged()
                }
            } else {
                // A failed or data-less response shows the error page, whose button runs search
                // again.
                findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
                findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
            }
        }, {_ ->
            findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility = View.VISIBLE
            findViewById<EmptyPageLayout>(R.id.net_error_layout).showErrorPage()
        }, {
            showLoading(false)
        })
    }

    override fun finish() {
        // The zero animations are set after super.finish so that closing the screen plays no exit
        // animation.
        super.finish()
        overridePendingTransition(0,0)
    }

    override fun onPause() {
        // Set before super.onPause so that leaving this screen plays no transition.
        overridePendingTransition(0,0)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<MeiCustomActivity>.onCreate(savedInstanceState)
        // Runs before initView and search, which both read searchKey.
        ActivityLauncher.bind(this)
        setContentView(R.layout.activity_search_theatre_result)
        initView()

        // Searches once on creation; later searches only come from the retry button.
        search()
    }
}
