package com.zenrilor.widget.recyclerview.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.zenrilor.widget.recyclerview.manager.PagerScaleLayoutManger

/** Makes and fills the page views of a [BannerView]. */
abstract class SimpleBannerHolder<T> {
    abstract fun createView(context: Context): View
    abstract fun updateUI(item: View, position: Int, data: T)
}

/**
 * Paged banner: one page per item, moving on to the next page every `duration` seconds (back to
 * the first after the last) while attached.
 */
class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private val manager = PagerScaleLayoutManger(context)
    private var durationMs = 3000L
    private var count = 0
    private val advance = object : Runnable {
        override fun run() {
            if (count > 1) {
                val next = (manager.selectedPosition + 1) % count
                if (next == 0) scrollToPosition(0) else smoothScrollToPosition(next)
            }
            postDelayed(this, durationMs)
        }
    }

    init {
        layoutManager = manager
    }

    fun setDuration(seconds: Int) {
        durationMs = seconds.coerceAtLeast(1) * 1000L
        restart()
    }

    fun setSelectedListener(listener: PagerScaleLayoutManger.onSelectedListener): BannerView {
        manager.setOnSelectedListener(listener)
        return this
    }

    fun <T> buildPager(list: List<T>, holder: SimpleBannerHolder<T>) {
        count = list.size
        manager.resetSelection()
        adapter = PageAdapter(list.toList(), holder)
        restart()
    }

    /** Binds the pages again. */
    fun notifyItem() {
        adapter?.notifyDataSetChanged()
    }

    private fun restart() {
        removeCallbacks(advance)
        if (isAttachedToWindow) postDelayed(advance, durationMs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(advance)
        super.onDetachedFromWindow()
    }

    private class PageAdapter<T>(private val list: List<T>, private val holder: SimpleBannerHolder<T>) :
        Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(holder.createView(parent.context)) {}

        override fun onBindViewHolder(vh: ViewHolder, position: Int) = holder.updateUI(vh.itemView, position, list[position])

        override fun getItemCount(): Int = list.size
    }
}

/**
 * A row of dots, one per page; the dot of the current page is in the selected state of its
 * background drawable.
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        orientation = HORIZONTAL
    }

    /** Makes [count] dots with background [bg], [spacing] px apart, and selects the first. */
    fun buildIndicator(count: Int, @DrawableRes bg: Int, spacing: Int = (4 * resources.displayMetrics.density).toInt()) {
        removeAllViews()
        for (i in 0 until count) {
            addView(ImageView(context).apply { setImageResource(bg) },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { if (i > 0) leftMargin = spacing })
        }
        selectIndex(0)
    }

    fun selectIndex(index: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}
