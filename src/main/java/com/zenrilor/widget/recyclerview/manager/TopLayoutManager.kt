/*
 * Replaces LinearLayoutManager's smooth scrolling with a scroller that moves at a fixed 100 ms per
 * inch and stops once the target item's start lines up with the list's start edge.
 */
package com.zenrilor.widget.recyclerview.manager

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls smoothly so that the target item snaps to the start of the list.
 */
class TopLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
  LinearLayoutManager(context, orientation, reverseLayout) {
  override fun smoothScrollToPosition(
    recyclerView: RecyclerView,
    state: RecyclerView.State,
    position: Int
  ) {
    val smoothScroller: LinearSmoothScroller =
      object : LinearSmoothScroller(recyclerView.context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
          // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, which works out to 100 ms
          // per inch of travel.
          return 100f / displayMetrics.densityDpi.toFloat()
        }

        override fun calculateDtToFit(
          viewStart: Int,
          viewEnd: Int,
          boxStart: Int,
          boxEnd: Int,
          snapPreference: Int
        ): Int {
          // Ignores snapPreference and always aligns the starts. A view starting at 300 in a box
          // starting at 0 gives -300, which shifts it to the top.
          return boxStart - viewStart
        }
      }
    smoothScroller.targetPosition = position
    startSmoothScroll(smoothScroller)
  }
}
