/*
 * Extends SeekBar to paint coloured dots at given progress values over the track, redrawing
 * whenever the point list is replaced. Its own listener type is adapted onto the platform one, so
 * callbacks hand back this TCPointSeekBar rather than a plain SeekBar.
 */
package com.zenrilor.superplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/** A seek bar that also marks points (key frames) on its track. */
public class TCPointSeekBar extends SeekBar {
    public static class PointParams {
        public int progress;
        public int color;

        /**
         * progress is in the bar's own units out of getMax, not pixels; onDraw scales it to the
         * track width.
         */
        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(TCPointSeekBar seekBar);
        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public interface OnSeekBarPointClickListener {
        void onSeekBarPointClick(View view, int pos);
    }

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointParams> points = new ArrayList<>();
    private OnSeekBarPointClickListener pointClickListener;

    public TCPointSeekBar(Context context) { super(context); }

    public TCPointSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // An overload, not an override: the wrapper forwards each platform callback with
        // TCPointSeekBar.this, and null removes the listener.
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { listener.onProgressChanged(TCPointSeekBar.this, progress, fromUser); }

            @Override
            public void onStartTrackingTouch(SeekBar s) { listener.onStartTrackingTouch(TCPointSeekBar.this); }

            @Override
            public void onStopTrackingTouch(SeekBar s) { listener.onStopTrackingTouch(TCPointSeekBar.this); }
        });
    }

    public void setOnPointClickListener(OnSeekBarPointClickListener listener) { pointClickListener = listener; }

    public void setPointList(List<PointParams> list) {
        // The given list is stored by reference, so later changes to it appear on the next redraw;
        // null becomes an empty list.
        points = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Skips the dots when max is not positive, which would break the division, or the track
        // has no width.
        if (getMax() <= 0 || w <= 0) return;
        for (PointParams p : points) {
            pointPaint.setColor(p.color);
            // Width 210 with padding 10 each side gives a 190 px track; progress 50 of max 100
            // lands at 10 + 95 = 105. Values outside 0..max are not clamped and fall off the
            // track.
            float x = getPaddingLeft() + w * (float) p.progress / getMax();
            canvas.drawCircle(x, getHeight() / 2f, 4 * getResources().getDisplayMetrics().density, pointPaint);
        }
    }
}
