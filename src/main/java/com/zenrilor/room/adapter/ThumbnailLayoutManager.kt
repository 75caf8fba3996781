/*
 * Lays thumbnails out horizontally and scales each item's camera_stand_cover image, shifting later
 * items right so enlarged images don't overlap. Outside a click scroll, only the item at
 * selectPosition is enlarged to shrinkRatio. During a scroll started by selectedView, the scale
 * follows each item's distance from the left padding. Scaling is reapplied after every layout and
 * scroll step, and click-scroll mode ends when the scroll goes idle or the user drags.
 */
package com.zenrilor.room.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrilor.wood.R

import kotlin.math.abs

class ThumbnailLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    private val layoutContext = context
    private var recyclerView: RecyclerView? = null
    private var selectPosition: Int = 0
    /**
     * True only from selectedView starting a smooth scroll until that scroll goes idle or is
     * dragged.
     */
    private var isClickScroll: Boolean = false//是否是点击滑动
    // 中心(选择)的ItemView缩放比例
    var shrinkRatio: Float = 1.5f
    /**
     * Used only for calculateDistanceToFinalSnap, since its findSnapView returns null.
     */
    private var pagerSnapHelper = PageSnapEdgeHelper()

    private fun scaleItemView() {
        val views = mutableListOf<View>()
        for (i in 0 until childCount) {
            val childView: View? = this.getChildAt(i)
            childView?.let(views::add)
        }

        var translationX = 0.0f
        var scale: Float
        for (view in views) {
            val iconImg: ImageView = view.findViewById(R.id.camera_stand_cover)
            if (isClickScroll) {
                val itemWidth = view.measuredWidth
                val paddingLeft = this.paddingLeft// RecyclerView的左内边距
                val left = getDecoratedLeft(view)
                val right = getDecoratedRight(view)
                // Items overlapping the first slot shrink with their distance from it. For example,
                // with width 100, paddingLeft 0, left 50 and ratio 1.5, scale is 1.5 - 50/100 × 0.5
                // = 1.25. A zero width falls back to 1 to avoid dividing by zero.
                scale = if (itemWidth != 0 && left < paddingLeft + itemWidth && right > paddingLeft)
                    shrinkRatio - abs(left - paddingLeft).toFloat() / itemWidth * (shrinkRatio - 1) else 1.0f
            } else {
                // 根据Item位置，做缩放
                val position = recyclerView?.getChildAdapterPosition(view)
                // position is null before a RecyclerView is attached, which gives scale 1.
                scale = if (position != null && position == selectPosition) shrinkRatio else 1.0f
            }
            // 设置缩放
            iconImg.pivotX = 0f
            // Pivot at the top-left corner, so the image grows right and down and never over the
            // previous item.
            iconImg.pivotY = 0f
            iconImg.scaleX = scale
            iconImg.scaleY = scale

            // Each item is shifted by the extra width of all enlarged items before it.
            view.translationX = translationX
            // 累加后续Item需要的平移量
            translationX += (40 * layoutContext.resources.displayMetrics.density).toInt() * (scale - 1)
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // Cleared first, because a snap helper cannot attach while another fling listener is set.
        view.onFlingListener = null
        pagerSnapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        scaleItemView()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (isClickScroll) {
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {// 滑动暂停时
                    isClickScroll = false
                    // Running scaling with isClickScroll now false gives shrinkRatio only to
                    // selectPosition and 1 to every other item.
                    scaleItemView()// 保证最终位置的Item的ScaleX/Y不是中间态
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {// 手动拖动了
                    // A user drag cancels click mode, so scaling falls back to selectPosition.
                    isClickScroll = false
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scaling runs after super applies dx, so it uses the post-scroll positions.
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleItemView()
        return scrolled
    }

    fun selectedView(position: Int) {
        val focusChild = findViewByPosition(position)
        if (focusChild == null) {
            // An item that is not laid out cannot be measured, so the call is ignored and
            // selectPosition stays unchanged.
            return
        } else {
            selectPosition = position
            // 获取当前itemView对齐所需的偏移量
            val distance = pagerSnapHelper.calculateDistanceToFinalSnap(this, focusChild)
            if (distance != null && distance.size == 2) {
                // Set before the scroll starts so every scroll step scales items by distance
                // rather than by selectPosition.
                isClickScroll = true
                recyclerView?.smoothScrollBy(distance[0], distance[1])
            }
        }
    }

}
