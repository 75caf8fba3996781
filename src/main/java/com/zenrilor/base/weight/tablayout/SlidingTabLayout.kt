/*
 * Fills a horizontal scroller with one text tab per adapter page title and keeps it in step with a
 * ViewPager. Page changes and the colour setters all go through select, which recolours every tab,
 * centres the chosen one and asks for a redraw. onDraw then paints a short bar under the tab at
 * currentTab.
 */
package com.zenrilor.base.weight.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * Tab strip bound to a ViewPager: one tab per page title, tapping a tab opens its page, and the
 * current page's tab takes the selected colour over an indicator line.
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {
    private val tabs = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var selectColor = Color.parseColor("#FF6D3D")
    private var unselectColor = Color.parseColor("#333333")
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = selectColor }
    var currentTab = 0
        private set

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        // Without this the scroll view skips onDraw, and the indicator bar is never painted.
        setWillNotDraw(false)
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Clearing first lets a later call rebuild the row; with no adapter the row stays empty.
        tabs.removeAllViews()
        val adapter = pager.adapter ?: return
        val pad = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until adapter.count) {
            tabs.addView(TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(pad, 0, pad, 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                // A tap only moves the pager, and the page listener then calls select.
                setOnClickListener { pager.currentItem = i }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        // Needed because onPageSelected does not fire for the page already showing.
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        currentTab = position
        for (i in 0 until tabs.childCount) {
            (tabs.getChildAt(i) as TextView).setTextColor(if (i == position) selectColor else unselectColor)
        }
        // Centres the tab: left 300, width 100 in a 400-wide view scrolls to 300 - 150 = 150. An
        // out-of-range position skips the scroll.
        tabs.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
        invalidate()
    }

    fun setTextSelectColor(color: Int) {
        selectColor = color
        // Reapplies the current selection so the new colour shows at once.
        select(currentTab)
    }

    fun setTextUnselectColor(color: Int) {
        unselectColor = color
        select(currentTab)
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabs.getChildAt(currentTab) ?: return
        val d = resources.displayMetrics.density
        val cx = tab.left + tab.width / 2f
        // A bar 16dp wide and 3dp tall with 2dp corners, centred on the tab, 1dp above the bottom;
        // at density 2 that is 32 by 6 px.
        canvas.drawRoundRect(cx - 8 * d, height - 4 * d, cx + 8 * d, height - 1 * d, 2 * d, 2 * d, indicatorPaint)
    }
}
