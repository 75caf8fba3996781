// Stand-in for FlycoRoundView's RoundViewDelegate (com.flyco.roundview, not served by any registry):
// paints its view's background as a rounded GradientDrawable. Sizes are in px.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenrilor.wood.R;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private int backgroundColor;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor;
    private int startColor;
    private int endColor;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundViewStub);
        backgroundColor = a.getColor(R.styleable.RoundViewStub_rv_backgroundColor, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundViewStub_rv_cornerRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundViewStub_rv_strokeWidth, 0);
        strokeColor = a.getColor(R.styleable.RoundViewStub_rv_strokeColor, 0);
        a.recycle();
        apply();
    }

    /** Puts the current colours, radius and stroke on the view's background. */
    public void apply() {
        if (startColor != 0 || endColor != 0) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{startColor, endColor});
        } else {
            drawable.setColors(null);
            drawable.setColor(backgroundColor);
        }
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
        view.invalidate();
    }

    public int getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(int color) { backgroundColor = color; apply(); }

    public int getCornerRadius() { return cornerRadius; }

    /**
     * Stores the value as given, in px, unlike FlycoRoundView, whose setCornerRadius and
     * setStrokeWidth take dp and convert it to px.
     */
    public void setCornerRadius(int radius) { cornerRadius = radius; apply(); }

    public int getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(int width) { strokeWidth = width; apply(); }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int color) { strokeColor = color; apply(); }

    public int getStartColor() { return startColor; }

    public void setStartColor(int color) { startColor = color; apply(); }

    public int getEndColor() { return endColor; }

    public void setEndColor(int color) { endColor = color; apply(); }
}
