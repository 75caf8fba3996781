/*
 * Shows one tab of a paged list under a collapsing app bar. Data is requested through the
 * requestListData extension, which is called with this fragment on lazy load, pull-to-refresh,
 * load-more and the error layout's retry button. An offset listener on the app bar ties collapse
 * progress to logo opacity, toolbar colour, the activity's light or dark mode, and whether
 * pull-to-refresh is allowed. page, listType and list are public fields.
 */
package com.zenrilor.star_choose.fragment

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.lightMode
import com.zenrilor.star_choose.adapter.StarChooseListAdapter
import com.zenrilor.star_choose.ext.requestListData
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.LazyLoadFragment
import com.net.model.chick.star.StarChooseListResult
import kotlin.math.abs

class StarChooseTabItemFragment : LazyLoadFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_star_choose_tab_item, container, false)
    }

    /**
     * Page number for the next request; pull-to-refresh is the only place here that sets it, back
     * to 1.
     */
    var page = 1
    // The tab's list type, handed on to StarChooseListRequest.
    var listType = ""
    /**
     * Rows handed to the adapter when the adapter is first built.
     */
    var list: MutableList<StarChooseListResult.StarChooseList> = mutableListOf()
    /**
     * Built on first access, which happens in initView; its load-more callback passes this
     * fragment, not the adapter, to requestListData.
     */
    val adapter: StarChooseListAdapter by lazy {
        StarChooseListAdapter(list).apply {
            this.loadMoreModule.setOnLoadMoreListener {
                requestListData(this@StarChooseTabItemFragment)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Every step below goes through requireView, so setup is skipped while the fragment isn't
        // added.
        if (!isAdded) return
        // Fade in the logo and toolbar background as the app bar collapses
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (!isAdded) return@OnOffsetChangedListener
                    // Pull-to-refresh works only while the app bar is fully expanded at offset 0;
                    // any collapse gives a negative offset and disables it.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.star_swipe_refresh).isEnabled =
                        verticalOffset >= 0
                    val offset = abs(1.0f * verticalOffset)
                    val totalScrollRange = appBarLayout.totalScrollRange
                    // Collapse fraction runs from 0 (expanded) to 1 (collapsed): an offset of -150
                    // with a 300 px scroll range gives 0.5, so the logo is half visible.
                    val fraction = offset / totalScrollRange
                    requireView().findViewById<ImageView>(R.id.top_logo).alpha = fraction
                    // Past 30% collapse the activity gets lightMode, otherwise darkMode; a
                    // fraction of 0.5 picks lightMode.
                    if (fraction > 0.3f) {
                        activity?.let { lightMode(it) }
                    } else {
                        activity?.let { darkMode(it) }
                    }
                    // Blends from 0 (fully transparent) to -0x1 (0xFFFFFFFF, opaque white), so the
                    // toolbar whitens as the bar collapses; the safe cast skips the update if the
                    // result isn't an Int.
                    val evaluate = ArgbEvaluator().evaluate(fraction, 0, -0x1) as? Int
                    evaluate?.let {
                        requireView().findViewById<Toolbar>(R.id.toolbar)
                            .setBackgroundColor(it)
                    }
                })
        // Assigning the adapter here triggers its lazy creation, together with the load-more
        // listener.
        requireView().findViewById<RecyclerView>(R.id.star_choose_recycler_view)
            .adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.star_choose_recycler_view)
            .layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<SwipeRefreshLayout>(R.id.star_swipe_refresh)
            .setOnRefreshListener {
                // Resetting the page before the request makes a refresh start from the first page
                // again.
                page = 1
                requestListData(this)
            }
        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
            .setBtnClickListener {
                requestListData(this)
            }
    }

    override fun lazyLoadData() {
        requestListData(this)
    }
}
