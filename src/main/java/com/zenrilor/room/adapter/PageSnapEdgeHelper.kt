/*
 * A snap helper for the thumbnail list that keeps LeftLinearSnapHelper's distance calculation but
 * offers no view to snap to.
 */
package com.zenrilor.room.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenrilor.widget.recyclerview.snaphelper.LeftLinearSnapHelper

class PageSnapEdgeHelper : LeftLinearSnapHelper() {

    // 返回null，不自动对齐
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return null
    }

}
