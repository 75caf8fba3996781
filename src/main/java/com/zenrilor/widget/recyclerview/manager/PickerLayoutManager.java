/*
 * A LinearLayoutManager for a wheel picker. onMeasure sizes the RecyclerView to exactly
 * visibleCount items, using the item at position 0, and pads both ends of the scroll axis so the
 * first and last items can reach the middle. A LinearSnapHelper, attached when the manager joins a
 * window, settles each scroll on the item nearest the centre. After each layout and scroll step,
 * transformChildren scales (and, when isAlpha is set, fades) every child by its distance from the
 * middle. When scrolling goes idle, the snapped child is passed to the listener. itemViewHeight is
 * shared between the two methods: transformChildren does nothing until onMeasure has set it.
 */
package com.zenrilor.widget.recyclerview.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wheel picker: shows itemCount rows, the middle one selected; rows away from the middle shrink
 * towards scale (and fade when isAlpha). When a scroll stops the middle row is reported.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    /**
     * The view whose clipToPadding the constructor turns off and whose padding onMeasure rewrites.
     */
    private final RecyclerView recyclerView;
    private final int visibleCount;
    private final float scale;
    private final boolean isAlpha;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Size of one item along the scroll axis: its height when vertical, its width when horizontal,
     * taken from position 0. It stays 0 until onMeasure runs with items present.
     */
    private int itemViewHeight;
    private OnSelectedViewListener onSelectedViewListener;

    public PickerLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean reverseLayout,
                               int itemCount, float scale, boolean isAlpha) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.visibleCount = itemCount;
        this.scale = scale;
        this.isAlpha = isAlpha;
        // Children may draw inside the padding, so rows above and below the middle stay visible
        // instead of being cut off at the padded edge.
        recyclerView.setClipToPadding(false);
    }

    public int getItemViewHeight() {
        return itemViewHeight;
    }

    public OnSelectedViewListener getOnSelectedViewListener() {
        return onSelectedViewListener;
    }

    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        onSelectedViewListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure off, RecyclerView calls the onMeasure below instead of measuring by
        // laying out its children.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (getItemCount() > 0 && visibleCount > 0) {
            // Only position 0 is measured, so the padding and total size match the picker only
            // when every item has that same size.
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            boolean vertical = getOrientation() == VERTICAL;
            itemViewHeight = vertical ? getDecoratedMeasuredHeight(first) : getDecoratedMeasuredWidth(first);
            // Hands the measured view back to the recycler so the next layout can reuse it.
            recycler.recycleView(first);
            // The integer division gives the number of whole items on each side of the middle. For
            // example, with visibleCount 5 and itemViewHeight 100, pad is 200 and the view is 500
            // tall, so the first item sits at 200–300 and its centre meets the middle at 250.
            int pad = itemViewHeight * (visibleCount / 2);
            if (vertical) {
                // Padding is written only when the item size or visible count has changed it.
                if (recyclerView.getPaddingTop() != pad || recyclerView.getPaddingBottom() != pad) {
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), pad, recyclerView.getPaddingRight(), pad);
                }
                // The cross-axis size is taken from the spec whatever its mode.
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), itemViewHeight * visibleCount);
            } else {
                if (recyclerView.getPaddingLeft() != pad || recyclerView.getPaddingRight() != pad) {
                    recyclerView.setPadding(pad, recyclerView.getPaddingTop(), pad, recyclerView.getPaddingBottom());
                }
                setMeasuredDimension(itemViewHeight * visibleCount, View.MeasureSpec.getSize(heightSpec));
            }
        } else {
            // With no items, or a visibleCount of 0 or less, measuring falls back to the normal
            // behaviour.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /** Puts the row at [position] in the middle. */
    @Override
    public void scrollToPosition(int position) {
        // Offset 0 is counted from the padded start, which onMeasure has placed at the middle
        // slot, so the item lands in the centre.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && onSelectedViewListener != null) {
            View view = snapHelper.findSnapView(this);
            // There is no check against the previous position, so every idle state reports, even
            // when the same row is still selected.
            if (view != null) onSelectedViewListener.onSelectedView(view, getPosition(view));
        }
    }

    private void transformChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        float mid = (vertical ? getHeight() : getWidth()) / 2f;
        // Skips the work until the view has a size and onMeasure has found an item size.
        if (mid <= 0 || itemViewHeight <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is taken as a fraction of half the view and capped at 1. For example,
            // with height 500 (mid 250) and scale 0.8, a child centred at 350 gets f = 0.4, size 1
            // − 0.2 × 0.4 = 0.92 and alpha 0.72. A child centred at 0 or 500 gets 0.8 and 0.3.
            float f = Math.min(1f, Math.abs(mid - center) / mid);
            float s = 1f - (1f - scale) * f;
            child.setScaleX(s);
            child.setScaleY(s);
            if (isAlpha) child.setAlpha(1f - 0.7f * f);
        }
    }
}
