/*
 * Shows a full-screen guide of three horizontally paged images on first run, then sends the user
 * to the tab main screen. The first-run flag is read from storage with a default of true and is
 * cleared in onResume. Because onCreate runs first, the pager, snap helper and indicator are set
 * up only when the flag was still true at creation. A scroll listener keeps the indicator and the
 * home button in step with whichever page is fully visible once a swipe settles.
 */
package com.zenrilor.guide

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.guide.adapter.GuidePageAdapter
import com.zenrilor.orc.util.save.getNonValue
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.widget.recyclerview.banner.PageIndicatorView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import com.zenrilor.wood.ui.TabMainActivity
import launcher.MakeResult

const val FIRST_INFO_SPLASH_PAGE = "FIRST_INFO_SPLASH_PAGE"

@MakeResult
class GuideLaunchActivity : MeiCustomActivity() {

    override fun customStatusBar(): Boolean {
        return true
    }

    /**
     * Holds -1 until the first settled scroll records a page index.
     */
    private var selectedPosition: Int = -1

    /**
     * Screen height over width, taken from the system display metrics: 2340 / 1080 ≈ 2.17 counts
     * as large, but it is below the 2.3 max-large cut.
     */
    private val mIsLargeImage: Boolean by lazy { (Resources.getSystem().displayMetrics.heightPixels / (Resources.getSystem().displayMetrics.widthPixels * 1.0)) >= 1.8 }
    private val mIsMaxLargeImage: Boolean by lazy { (Resources.getSystem().displayMetrics.heightPixels / (Resources.getSystem().displayMetrics.widthPixels * 1.0)) >= 2.3 }
    /**
     * Picks one of three drawable sets by aspect ratio. A ratio of 2.4 gives max-large, 2.0 gives
     * large and 1.78 gives the plain set. When the flag is already false the list is a single -1
     * entry.
     */
    private val listData: ArrayList<Int> by lazy {
        if (getNonValue(FIRST_INFO_SPLASH_PAGE, true))
            if (mIsLargeImage)
                if (mIsMaxLargeImage)
                    arrayListOf(
                        R.drawable.launch_bg_img_max_large_1,
                        R.drawable.launch_bg_img_max_large_2,
                        R.drawable.launch_bg_img_max_large_3
                    )
                else
                    arrayListOf(
                        R.drawable.launch_bg_img_large_1,
                        R.drawable.launch_bg_img_large_2,
                        R.drawable.launch_bg_img_large_3
                    )
            else
                arrayListOf(
                    R.drawable.launch_bg_img_1,
                    R.drawable.launch_bg_img_2,
                    R.drawable.launch_bg_img_3
                )
        else arrayListOf(-1)
    }
    private val pagerAdapter: BaseQuickAdapter<Int, BaseViewHolder> by lazy { GuidePageAdapter(listData) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draws edge to edge and hides the navigation bar in immersive mode, so the images fill
        // the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) // 允许绘制到状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        setContentView(R.layout.activity_guide_launch)

        // Still true on first run, because putValue(false) happens only later in onResume.
        if (getNonValue(FIRST_INFO_SPLASH_PAGE, true)) {
            findViewById<PageIndicatorView>(R.id.launch_indicator_view)
                .buildIndicator(
                    listData.size,
                    R.drawable.launch_indicator_selector,
                    (12 * resources.displayMetrics.density).toInt()
                )
            // Snapping makes each swipe settle on exactly one page, so one item is fully visible
            // when the scroll goes idle.
            PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.launch_recycler_view))
            findViewById<RecyclerView>(R.id.launch_recycler_view).layoutManager = LinearLayoutManager(this@GuideLaunchActivity, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.launch_recycler_view).adapter = pagerAdapter
            findViewById<RecyclerView>(R.id.launch_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Acts only once motion stops, so the indicator does not flicker during a
                    // drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        (findViewById<RecyclerView>(R.id.launch_recycler_view).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            .let { position ->
                                findViewById<PageIndicatorView>(R.id.launch_indicator_view).selectIndex(position)
                                // With three pages, positions 0 and 1 show the indicator, and the
                                // last index 2 hides it and shows the home button instead.
                                findViewById<PageIndicatorView>(R.id.launch_indicator_view).visibility =
                                    if (position < listData.size - 1) View.VISIBLE else View.GONE
                                findViewById<GradientTextView>(R.id.go_to_home_page).visibility =
                                    if (position == listData.size - 1) View.VISIBLE else View.GONE
                                if (position != selectedPosition) {
                                    selectedPosition = position
                                }
                            }
                    }
                }
            })
        }

        // finish() drops the guide from the back stack, so pressing back from the main screen does
        // not return here.
        findViewById<GradientTextView>(R.id.go_to_home_page).setOnClickListener {
            val intent = Intent(this@GuideLaunchActivity, TabMainActivity::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so any later creation of this activity skips the pager setup.
        putValue(FIRST_INFO_SPLASH_PAGE, false)
    }

}
