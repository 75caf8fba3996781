/*
 * A horizontal LinearLayoutManager that works with a PagerSnapHelper, which it attaches when it
 * joins a window. After every layout and every horizontal scroll step, scaleChildren shrinks each
 * visible child by its distance from the centre. After a layout, and whenever scrolling goes idle,
 * dispatchSelected asks the snap helper for the snapped child and reports its position, but only
 * when that position differs from the one stored in selected. resetSelection clears that stored
 * value, so the same page is reported again.
 */
package com.zenrilor.widget.recyclerview.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal pager: snaps one page at a time, shrinks the pages beside the centre one and reports
 * each newly selected page.
 */
public class PagerScaleLayoutManger extends LinearLayoutManager {
    public interface onSelectedListener {
        void onSelectedView(View view, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private onSelectedListener listener;
    /**
     * Starting at NO_POSITION means the first snapped child found is always reported, because any
     * adapter position differs from it.
     */
    private int selected = RecyclerView.NO_POSITION;

    public PagerScaleLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setOnSelectedListener(onSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selected;
    }

    /** Forgets the selection, so the next layout reports its page again. */
    public void resetSelection() {
        selected = RecyclerView.NO_POSITION;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching makes drags and flings settle on a single page, so the idle state that
        // dispatchSelected waits for lands on a whole page.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
        // Scaling runs before dispatching, so the view handed to the listener already carries its
        // scale.
        dispatchSelected();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Dragging and settling states pass through without a report, so the listener fires once
        // per settled page rather than on every frame.
        if (state == RecyclerView.SCROLL_STATE_IDLE) dispatchSelected();
    }

    private void dispatchSelected() {
        View view = snapHelper.findSnapView(this);
        // With no children, as with an empty adapter, there is no snap view; nothing is reported
        // and selected keeps its old value.
        if (view == null) return;
        int position = getPosition(view);
        if (position != selected) {
            selected = position;
            if (listener != null) listener.onSelectedView(view, position);
        }
    }

    private void scaleChildren() {
        float mid = getWidth() / 2f;
        // Before the view is measured getWidth is 0, and the distance ratio below would divide by
        // zero.
        if (mid <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is taken as a fraction of the full width and capped at 1, so the scale
            // runs from 1 down to 0.9. With width 1000 and mid 500, a child centred at 500 gets 1,
            // one centred at 750 gets 0.975, and one at 1500 or farther gets 0.9.
            float scale = 1f - 0.1f * Math.min(1f, Math.abs(mid - center) / getWidth());
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
