/*
 * Shows a tab page of theatre content in a staggered grid and pages through results with the
 * requestData extension, using mNextPage as the shared paging cursor. Pull-to-refresh, the error
 * page's retry button and login-change events all reset mNextPage to 1 before they request. The
 * adapter's load-more callback requests without resetting it. Scrolling the app bar fades the
 * toolbar from transparent to white, and once the bar is past 30% collapsed it also swaps the
 * logo, the menu icon and the status-bar mode. Views are wired in onViewCreated, and the initial
 * request is made from lazyLoadData.
 */
package com.zenrilor.cloud_theatre.ui

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.cloud_theatre.adapter.CloudPageAdapter
import com.zenrilor.cloud_theatre.ui.ext.requestData
import com.zenrilor.cloud_theatre.view.TheatrePageLoadMoreView
import com.zenrilor.login.checkLogin
import com.zenrilor.new_home.ext.showMenuPopWindow
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.lightMode
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.TabItemFragment

import launcher.Boom

import kotlin.math.abs

class CloudTheatrePageFragment : TabItemFragment() {

    @Boom
    var isYounger: Boolean = false

    val dataList: ArrayList<Any> = ArrayList()
    /**
     * Paging cursor read by requestData. Every refresh path sets it back to 1, while load-more
     * leaves whatever value it holds.
     */
    var mNextPage: Int = 1

    /**
     * Built on first access, which happens in initView. It sets the custom load-more footer, and
     * its scroll-to-end callback calls requestData with the current mNextPage.
     */
    val adapter: CloudPageAdapter by lazy {
        CloudPageAdapter(dataList).apply {
            loadMoreModule.loadMoreView = TheatrePageLoadMoreView()
            loadMoreModule.setOnLoadMoreListener {
                requestData()
            }
        }
    }


    private fun initEvent() {
        // Reload from the first page when the login state changes; the event payload must be a Boolean
        mEventManager.bind(this@CloudTheatrePageFragment, { action: String, obj: Any? ->
            if (action == "changLogin") {
                // Null and Boolean payloads both trigger a reload from page 1. Any other payload
                // type is only logged and ignored.
                if (obj == null || obj is Boolean) {
                    mNextPage = 1
                    requestData()
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " + obj.javaClass.simpleName +
                                ",bind action obj is " + Boolean::class.javaObjectType.simpleName
                    )
                }
            }
        }, "changLogin")
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.cloud_theatre_rv).adapter = adapter
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.cloud_theatre_rv).layoutManager as? StaggeredGridLayoutManager
        // GAP_HANDLING_NONE stops the staggered layout from moving items between spans to fill
        // gaps. The as? cast leaves this unset when the layout manager is of another type.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        requireView().findViewById<SwipeRefreshLayout>(R.id.cloud_theatre_swipe_refresh).setOnRefreshListener {
            mNextPage = 1
            requestData()
        }

        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            mNextPage = 1
            requestData()
        }

        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { appBarLayout, offset ->
            if (isAdded) {
                // The offset is 0 when the app bar is fully expanded and negative while it
                // collapses, so pull-to-refresh is enabled only in the fully expanded state.
                requireView().findViewById<SwipeRefreshLayout>(R.id.cloud_theatre_swipe_refresh).isEnabled = offset >= 0
                val offset = abs(offset * 1f)
                // Progress is the collapsed fraction. With a totalScrollRange of 300 and an offset
                // of -120 it is 0.4, which passes the 0.3 threshold and picks the dark icons with
                // lightMode. A zero range at offset 0 gives NaN, which fails the test and takes
                // the else branch.
                val progress = offset / appBarLayout.totalScrollRange
                if (progress > 0.3f) {
                    requireView().findViewById<ImageView>(R.id.top_logo).setImageResource(R.drawable.icon_top_title)
                    requireView().findViewById<ImageView>(R.id.more_menu_iv).setImageResource(R.drawable.icon_more_menu_black)

                    activity?.let {
                        lightMode(it)
                    }

                } else {
                    requireView().findViewById<ImageView>(R.id.top_logo).setImageResource(R.drawable.icon_top_title_white)
                    requireView().findViewById<ImageView>(R.id.more_menu_iv).setImageResource(R.drawable.icon_more_menu)

                    activity?.let {
                        darkMode(it)
                    }
                }
                // Blends from 0 (fully transparent) to -1 (opaque white as ARGB), so the toolbar
                // becomes visible as progress goes from 0 to 1. The is Int check is needed because
                // evaluate returns an untyped object.
                val color = ArgbEvaluator().evaluate(progress, 0, -1)
                if (color is Int) {
                    requireView().findViewById<Toolbar>(R.id.cloud_theatre_toolbar).setBackgroundColor(color)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.more_menu_iv).setOnClickListener { view ->
            activity?.let {
                // The popup menu opens only when checkLogin returns true; otherwise nothing
                // happens here.
                if (it.checkLogin()) {
                    this@CloudTheatrePageFragment.showMenuPopWindow(view)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_theatre_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run here rather than earlier, because it calls requireView, which needs
        // the view returned by onCreateView.
        ActivityLauncher.bind(this)
        initView()
        initEvent()
    }


    /**
     * Initial request for this tab. It uses mNextPage at its starting value of 1 unless a refresh
     * or login event has already changed it.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        requestData()
    }


}
