/*
 * Robolectric tests for list widgets: a page indicator's selection and spacing, how an adapter
 * treats the list it is given, a picker recycler that centres a row and reports where a scroll
 * stops, and a banner that advances on a timer and wraps. Views that need layout are put into a
 * new plain Activity at a fixed size by host(); the others use the application context directly.
 */
package com.zenrilor.widget

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import android.view.ViewGroup
import android.widget.Space
import org.robolectric.RuntimeEnvironment
import com.zenrilor.widget.recyclerview.banner.PageIndicatorView
import com.zenrilor.wood.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenrilor.widget.recyclerview.banner.BannerView
import com.zenrilor.widget.recyclerview.banner.SimpleBannerHolder
import com.zenrilor.widget.recyclerview.manager.PagerScaleLayoutManger
import com.zenrilor.widget.recyclerview.manager.PickerLayoutManager
import com.zenrilor.widget.recyclerview.picker.PickerRecyclerView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun indicatorSelectsExactlyTheGivenPage() {
        val indicator = PageIndicatorView(context)
        // Three dots with 12 px spacing; the first is selected right after building.
        indicator.buildIndicator(3, R.drawable.base_empty_page_button, 12)
        fun selected() = (0 until indicator.childCount).filter { indicator.getChildAt(it).isSelected }
        assertEquals(listOf(0), selected())
        indicator.selectIndex(2)
        assertEquals(listOf(2), selected())
        // The second dot carries the spacing as its left margin.
        assertEquals(12, (indicator.getChildAt(1).layoutParams as android.widget.LinearLayout.LayoutParams).leftMargin)
        // Rebuilding with two dots and no spacing replaces the old children and selects the first
        // again.
        indicator.buildIndicator(2, R.drawable.base_empty_page_button)
        assertEquals(2, indicator.childCount)
        assertEquals(listOf(0), selected())
    }

    private class Adapter(list: List<String>) : MeiMultiQuickAdapter<String, BaseViewHolder>(list) {
        /**
         * Each row is an empty Space and convert does nothing, since only the list handling is
         * under test.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(Space(parent.context))
        override fun convert(holder: BaseViewHolder, item: String) {}
    }

    @Test
    fun adapterSharesAMutableListAndCopiesAReadOnlyOne() {
        val shared = arrayListOf("a")
        val adapter = Adapter(shared)
        // Adding to the caller's ArrayList after construction shows up in itemCount, so the
        // adapter works on that same list.
        shared.add("b")
        assertEquals(2, adapter.itemCount)
        val copied = Adapter(listOf("a"))
        // listOf gives a read-only list, so addData succeeding with [a, b] shows that the adapter
        // holds its own mutable copy.
        copied.addData("b")
        assertEquals(listOf("a", "b"), copied.data)
    }

    private fun host(view: View, width: Int, height: Int) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.LayoutParams(width, height)) })
    }

    @Test
    fun pickerCentresTheChosenRowAndReportsTheRowAScrollStopsOn() {
        val rv = PickerRecyclerView(context)
        // Fixed width with WRAP_CONTENT height, so the layout manager decides the height; the
        // assertion below expects five rows of it.
        host(rv, 600, ViewGroup.LayoutParams.WRAP_CONTENT)
        val lm = PickerLayoutManager(context, rv, 1, false, 5, 0.6f, true)
        var selected = -1
        lm.onSelectedViewListener = object : PickerLayoutManager.OnSelectedViewListener {
            override fun onSelectedView(view: View?, position: Int) { selected = position }
        }
        rv.layoutManager = lm
        rv.adapter = PickerRecyclerView.PickerAdapter((1..30).map { "$it" }, 17)
        rv.scrollToPosition(10)
        ShadowLooper.idleMainLooper()
        assertEquals(5 * lm.itemViewHeight, rv.height)
        // single() fails unless exactly one child has its centre on the recycler's centre.
        val middle = (0 until rv.childCount).map { rv.getChildAt(it) }.single { (it.top + it.bottom) / 2 == rv.height / 2 }
        assertEquals(10, lm.getPosition(middle))
        // Scrolls two row heights from row 10. After two seconds of fake time the scroll has
        // stopped, and the listener reports 10 + 2 = 12.
        rv.smoothScrollBy(0, lm.itemViewHeight * 2)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(12, selected)
    }

    @Test
    fun bannerMovesOnEachDurationAndWrapsToTheFirstPage() {
        val banner = BannerView(context)
        host(banner, 1000, 300)
        val seen = ArrayList<Int>()
        banner.setDuration(2)
        // setSelectedListener returns the banner, so buildPager chains on it.
        banner.setSelectedListener(PagerScaleLayoutManger.onSelectedListener { _, p -> seen.add(p) })
            .buildPager(listOf("a", "b", "c"), object : SimpleBannerHolder<String>() {
                override fun createView(context: Context): View = TextView(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
                override fun updateUI(item: View, position: Int, data: String) { (item as TextView).text = data }
            })
        // Five steps of 2.1 s, each just past the duration of 2 set above. The first page is
        // reported once when built, then there is one move per step: 1, 2, wrapping to 0, then 1,
        // 2.
        repeat(5) { ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS) }
        assertEquals(listOf(0, 1, 2, 0, 1, 2), seen)
    }
}
