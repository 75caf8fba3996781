/*
 * An ImageView that draws its image through a rounded-rectangle clip path, rebuilt in every onDraw
 * from the current size and radius. When a colour is set, it then draws a border on top, inset by
 * half the stroke width. Each setter stores its value and calls invalidate, so the next draw picks
 * it up.
 */
package com.zenrilor.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to rounded corners (radius in px), with an optional border (set by colour).
 */
public class RoundImageView extends AppCompatImageView {
    private float radius;
    private int strokeColor;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The default stroke is 2dp converted to pixels; on a density-3 screen it is 6px.
        strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public int getRadius() {
        // The fractional part of a float radius is dropped.
        return (int) radius;
    }

    public void setRadius(int radius) {
        setRadius((float) radius);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Border colour; 0 draws no border. */
    public void setViewStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /** Border width in px (2dp until set). */
    public void setViewStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // rect is reset here on every draw because the border inset below shrinks it, and without
        // the reset the insets would pile up.
        rect.set(0, 0, getWidth(), getHeight());
        // With a radius of 0 or less, the image is drawn without building or applying a path.
        if (radius > 0) {
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // Save and restore keep the clip to the image alone; the border drawn after restore is
            // not cut by the path.
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (strokeColor != 0 && strokePaint.getStrokeWidth() > 0) {
            float half = strokePaint.getStrokeWidth() / 2;
            // Insetting by half the stroke keeps the whole stroke inside the view. For example, a
            // 6px stroke is inset 3px on each side, so its outer edge meets the view bounds.
            rect.inset(half, half);
            strokePaint.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }
}
