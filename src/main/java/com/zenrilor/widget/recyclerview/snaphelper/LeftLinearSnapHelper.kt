/*
 * Extends LinearSnapHelper so the chosen item lines up with the start edge instead of the centre.
 * findSnapView picks the first visible item, or the one after it, depending on how much of the
 * first item still shows. calculateDistanceToFinalSnap returns the scroll that brings that item's
 * decorated start to the padded start. Once the last item is fully visible, findSnapView returns
 * null and no snapping happens.
 */
package com.zenrilor.widget.recyclerview.snaphelper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the item nearest the start edge to that edge (instead of to the centre); at the end of
 * the list it leaves the last items where they are.
 */
open class LeftLinearSnapHelper : LinearSnapHelper() {

    private fun helper(lm: RecyclerView.LayoutManager): OrientationHelper =
        if (lm.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(lm)
        else OrientationHelper.createVerticalHelper(lm)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val h = helper(layoutManager)
        // The result is positive when the item starts past the padded start. For example, a start
        // of 40 with 16 of padding gives a forward scroll of 24.
        val distance = h.getDecoratedStart(targetView) - h.startAfterPadding
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        // Other layout managers fall back to the centre snapping of LinearSnapHelper.
        val lm = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val first = lm.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) return null
        val view = lm.findViewByPosition(first) ?: return null
        val h = helper(lm)
        // The first item is kept when at least half of it remains past the start. For a 300-wide
        // item with the start at 0, an end at 160 keeps it (160 ≥ 150), while an end at 140 moves
        // on to the next item.
        return if (h.getDecoratedEnd(view) - h.startAfterPadding >= h.getDecoratedMeasurement(view) / 2) view
        else lm.findViewByPosition(first + 1)
    }
}
