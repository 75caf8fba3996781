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

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun indicatorSelectsExactlyTheGivenPage() {
        val indicator = PageIndicatorView(context)
        indicator.buildIndicator(3, R.drawable.base_empty_page_button, 12)
        fun selected() = (0 until indicator.childCount).filter { indicator.getChildAt(it).isSelected }
        assertEquals(listOf(0), selected())
        indicator.selectIndex(2)
        assertEquals(listOf(2), selected())
        assertEquals(12, (indicator.getChildAt(1).layoutParams as android.widget.LinearLayout.LayoutParams).leftMargin)
        indicator.buildIndicator(2, R.drawable.base_empty_page_button)
        assertEquals(2, indicator.childCount)
        assertEquals(listOf(0), selected())
    }

    private class Adapter(list: List<String>) : MeiMultiQuickAdapter<String, BaseViewHolder>(list) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(Space(parent.context))
        override fun convert(holder: BaseViewHolder, item: String) {}
    }

    @Test
    fun adapterSharesAMutableListAndCopiesAReadOnlyOne() {
        val shared = arrayListOf("a")
        val adapter = Adapter(shared)
        shared.add("b")
        assertEquals(2, adapter.itemCount)
        val copied = Adapter(listOf("a"))
        copied.addData("b")
        assertEquals(listOf("a", "b"), copied.data)
    }
}
