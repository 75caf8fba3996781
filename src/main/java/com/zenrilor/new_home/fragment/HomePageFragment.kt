/*
 * The home tab shows a staggered grid through HomePageAdapter, which is backed by dataList and
 * filled by the imported requestData extension. Once the view exists, initView connects every
 * trigger to requestData: two bus events, pull-to-refresh, the error-page button and load-more.
 * Every trigger except load-more first sets mNextPage to 1 so the list reloads from the start. The
 * first fetch comes from lazyLoadData. The fragment also picks its header layout from the stored
 * mode flag and watches the app bar offset to fade the toolbar and switch icons and status-bar
 * mode.
 */
package com.zenrilor.new_home.fragment

import android.animation.ArgbEvaluator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.login.checkLogin
import com.zenrilor.new_home.adapter.HomePageAdapter
import com.zenrilor.new_home.ext.requestData
import com.zenrilor.new_home.ext.showMenuPopWindow
import com.zenrilor.new_home.view.HomePageHeadView
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.lightMode
import com.zenrilor.orc.util.save.getBooleanMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.zenrilor.wood.ui.teenager.TeenagerLauncherDaemonActivityLauncher
import launcher.Boom
import kotlin.math.abs

/**
 * 首页
 */
class HomePageFragment : TabItemFragment() {
    @Boom
    var isYounger = false
    /**
     * The adapter receives this same list, so changes to it appear after the adapter is notified.
     */
    val dataList: MutableList<Any> = mutableListOf()
    /**
     * Gets reset to 1 before every full reload and left unchanged for load-more.
     */
    var mNextPage = 1
    /**
     * Lazy creation builds the adapter on first access in initView, and load-more then asks for
     * the next page without resetting mNextPage.
     */
    val adapter: HomePageAdapter by lazy {
        HomePageAdapter(dataList).apply {
            loadMoreModule.setOnLoadMoreListener {
                requestData()
            }
        }
    }
    
    /**
     * Every lookup goes through requireView, so this runs only from onViewCreated, once the layout
     * is inflated.
     */
    private fun initView() {
        // Both events reload the data from the first page.
        bindAction<Boolean>(
                this@HomePageFragment,
                "changLogin"
        ) {
            mNextPage = 1
            requestData()
        }
        bindAction<Boolean>(
                this@HomePageFragment,
                "REFRESH_HOME_DATA"
        ) {
            mNextPage = 1
            requestData()
        }
        
        requireView().findViewById<RecyclerView>(R.id.home_page_rv).apply {
            this.adapter = this@HomePageFragment.adapter
            (layoutManager as? StaggeredGridLayoutManager)?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        
        // Pull-to-refresh always restarts from the first page.
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh).setOnRefreshListener {
            mNextPage = 1
            requestData()
        }
        isYounger = getBooleanMMKV("switch_app_mode", false)
        // In this mode the separate top layout replaces the toolbar and the head view's title;
        // otherwise the toolbar and title show and the top layout is hidden.
        if (isYounger) {
            requireView().findViewById<FrameLayout>(R.id.home_page_top_layout).isVisible = true
            requireView().findViewById<HomePageHeadView>(R.id.home_page_head_view).isVisibleTopTitle(false)
            requireView().findViewById<Toolbar>(R.id.home_page_toolbar).isVisible = false
        } else {
            requireView().findViewById<FrameLayout>(R.id.home_page_top_layout).isVisible = false
            requireView().findViewById<HomePageHeadView>(R.id.home_page_head_view).isVisibleTopTitle(true)
            requireView().findViewById<Toolbar>(R.id.home_page_toolbar).isVisible = true
        }
        
        
        requireView().findViewById<TextView>(R.id.quit_daemon).setOnClickListener {
            // This callback form of checkLogin opens the activity only when it reports true.
            activity?.checkLogin {
                if (it) {
                    TeenagerLauncherDaemonActivityLauncher.startActivity(activity, false)
                }
            }
        }
        
        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            mNextPage = 1
            requestData()
        }
        
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (isAdded) {
                // The offset is 0 when the app bar is fully expanded and negative as it collapses,
                // so pull-to-refresh works only at the top and does not fight collapsing.
                requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh).isEnabled = verticalOffset >= 0
                val abs = abs(verticalOffset * 1.0f)
                // For example, an offset of -150 with a scroll range of 300 gives 0.5, which is
                // above 0.3, so the dark icons and light mode are used.
                val scale = abs / appBarLayout.totalScrollRange
                if (scale > 0.3f) {
                    requireView().findViewById<ImageView>(R.id.top_logo).setImageResource(R.drawable.icon_top_header_live)
                    requireView().findViewById<ImageView>(R.id.more_menu_iv).setImageResource(R.drawable.icon_more_menu_black)
                    activity?.lightMode()
                } else {
                    requireView().findViewById<ImageView>(R.id.top_logo).setImageResource(R.drawable.icon_home_page_header_logo)
                    requireView().findViewById<ImageView>(R.id.more_menu_iv).setImageResource(R.drawable.icon_more_menu)
                    activity?.darkMode()
                }
                
                (ArgbEvaluator().evaluate(scale, Color.TRANSPARENT, Color.WHITE) as? Int)?.let {
                    // The color moves from transparent at scale 0 to opaque white at scale 1.
                    requireView().findViewById<Toolbar>(R.id.home_page_toolbar).setBackgroundColor(it)
                }
            }
        }
        
        requireView().findViewById<ImageView>(R.id.more_menu_iv).setOnClickListener {
            // This form returns the login state directly, and the menu opens only for a logged-in
            // user.
            if (activity?.checkLogin() == true) {
                showMenuPopWindow(it)
            }
        }
    }
    
    override fun lazyLoadData() {
        super.lazyLoadData()
        // The first load uses mNextPage as it stands, which starts at 1.
        requestData()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_home_page, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This call comes after super so the inflated view is available to requireView.
        initView()
    }
    
}
