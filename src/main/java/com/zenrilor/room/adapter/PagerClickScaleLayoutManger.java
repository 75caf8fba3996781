/*
 * Lays out a RecyclerView as a linear list whose pages snap through a PageSnapEdgeHelper created
 * when the manager joins the window. Tapping can bring a visible item into snap position.
 * selectedView computes that item's snap distance, sets isClickScroll and smooth-scrolls. While
 * the flag is set, each horizontal scroll step rescales the children by their distance from the
 * parent's centre, and the flag clears once scrolling goes idle. smoothScrollToPosition uses its
 * own scroller, which lines the target's start up with the list's start.
 */
package com.zenrilor.room.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerClickScaleLayoutManger extends LinearLayoutManager {
    /**
     * 缩放基准值, 即 1 - 传入的缩放比
     */
    private float scaleValue;
    private RecyclerView recyclerView;
    /**
     * pagerSnapHelper滚动到中间
     */
    private PageSnapEdgeHelper pagerSnapHelper;
    /**
     * 定一个移动的参数
     */
    private final float MILLISECONDS_PER_INCH = 0.3f;
    /**
     * 是否是点击移动
     */
    private boolean isClickScroll;
    /**
     * 点击的position
     */
    private int clickPosition;

    public PagerClickScaleLayoutManger(Context context, @RecyclerView.Orientation int orientation, @FloatRange(from = 0, to = 1) float maginfyScale) {
        super(context, orientation, false);
        // For example, a maginfyScale of 0.2 gives a scaleValue of 0.8, the weight applied to each
        // child's normalised distance when scaling.
        scaleValue = 1 - maginfyScale;
    }

    /**
     * 中间X点的位置
     */
    private float getHorizontalMiddlePosition(View view) {
        // The sum is an int, so the halving truncates before the float conversion; left 0 and
        // right 101 give 50.
        return (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
    }

    /**
     * 中间Y点的位置
     */
    private float getVerticalMiddlePosition(View view) {
        return (getDecoratedBottom(view) + getDecoratedTop(view)) / 2;
    }

    /**
     * 给子View进行缩放，记录子View相对于父容器的位置
     */
    private void scaleHorizontalChildView() {
        float parentMiddleValue = getWidth() / 2.0F;
        float spanChildValue = parentMiddleValue;
        if (getChildCount() > 1) {
            // The distance between the first two children's centres is the unit of distance. With
            // one child or none, half the parent width is used instead, but the loop then exits
            // without scaling anything.
            spanChildValue = Math.abs(getHorizontalMiddlePosition(getChildAt(0)) - getHorizontalMiddlePosition(getChildAt(1)));

        }
        float offset = spanChildValue - parentMiddleValue;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildCount() <= 1) {
                break;
            }
            View view = getChildAt(i);
            /**
             *缩放.计算公式如下
             * 子View中点坐标+偏移量=myOffset
             * 与子View间距spanChildValue的距离deltax
             * deltax/spanChildValue
             * 再乘之前用户传入的缩放比基准值的比例，就是view缩放的比例
             * 再用1-scale,就是当前多少比例的缩放
             */
            float myOffset = (getHorizontalMiddlePosition(view) + offset);
            //计算一个缩放系数
            float relX = 1 - Math.abs((myOffset - spanChildValue) / spanChildValue * scaleValue);
            // A child centred in the parent gets scale 1. For example, with width 1000, centres
            // 500 and 900 and a scaleValue of 0.8, the spacing is 400 and the offset is -100. The
            // second child gets 1 - |(800-400)/400*0.8| = 0.2.
            view.setScaleX(relX);
            view.setScaleY(relX);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        //设置fling监听为null
        recyclerView.setOnFlingListener(null);
        // selectedView uses both this helper and the stored RecyclerView, so it must only be
        // called after attachment.
        pagerSnapHelper = new PageSnapEdgeHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Resetting on idle means later drags and flings leave the children at their last
            // scale.
            if (isClickScroll) {
                isClickScroll = false;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Scaling uses child positions from after this scroll step is applied.
        if (isClickScroll) {
            scaleHorizontalChildView();
        }
        return scrolled;
    }

    public void selectedView(int position) {
        // findViewByPosition only finds laid-out children, so positions that are off screen start
        // no scroll.
        View snawpView = findViewByPosition(position);
        if (snawpView != null) {
            int[] snapDistances = pagerSnapHelper.calculateDistanceToFinalSnap(this, snawpView);
            // The flag is set only when a two-value distance comes back, so a failed lookup leaves
            // it clear.
            if (snapDistances != null && snapDistances.length == 2) {
                isClickScroll = true;
                // In a horizontal list this scroll runs through scrollHorizontallyBy, rescaling on
                // every step. A vertical manager has no such override and never rescales.
                recyclerView.smoothScrollBy(snapDistances[0], snapDistances[1]);
            }
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, at density 2 this returns 0.3 / 2 = 0.15 milliseconds per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            public PointF computeScrollVectorForPosition(int targetPosition) {
                return (PagerClickScaleLayoutManger.this.computeScrollVectorForPosition(targetPosition));
            }

            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // This ignores snapPreference and always aligns the target's start edge with the
                // box start. A view starting at 300 in a box starting at 0 moves by -300.
                return boxStart - viewStart;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
