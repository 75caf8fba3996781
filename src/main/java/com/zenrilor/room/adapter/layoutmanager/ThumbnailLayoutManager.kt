/*
 * Shrinks the children of a horizontal linear list by how far each one sits from the start
 * padding. A child whose left edge lies exactly on the padding keeps full size, and a child that
 * is a whole width away, or outside that span, is scaled down to shrinkRatio. scaleItemView runs
 * after both layout and scrolling, so the scale always tracks the children's current positions.
 */
package com.zenrilor.room.adapter.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class ThumbnailLayoutManager(context: Context) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    /**
     * 缩小比例
     */
    var shrinkRatio = 0.882F

    private fun scaleItemView() {
        val collect = mutableListOf<View?>().apply {
            for (index in 0 until childCount) {
                add(getChildAt(index))
            }
        }.filterNotNull()

        for (itemView in collect) {
            val width = itemView.measuredWidth
            val startX = paddingLeft

            var scale: Float
            // Only a child overlapping the span from startX to startX plus its own width is scaled
            // by distance; a zero width also falls through, which avoids dividing by zero.
            if (width != 0 && getDecoratedLeft(itemView) < startX + width && getDecoratedRight(
                    itemView
                ) > startX
            ) {
                // 计算当前view左边缘相对起始位置的偏移率
                scale = abs(getDecoratedLeft(itemView) - startX) / width.toFloat()
            } else {
                // 否则偏移率为1
                scale = 1.0f
            }

            val value = 1.0F

            // Linear blend from 1 down to shrinkRatio: with width 100, start 0 and left edge 50,
            // scale is 0.5, giving 1 - 0.118 * 0.5 = 0.941.
            itemView.scaleX = value - (value - shrinkRatio) * scale
            itemView.scaleY = itemView.scaleX
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        scaleItemView()
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ): Int {
        // Scaling runs after super applies dx, so it uses the children's positions from after
        // this scroll.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleItemView()
        return scrolled
    }

}
