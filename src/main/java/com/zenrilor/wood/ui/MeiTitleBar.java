package com.zenrilor.wood.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilor.orc.ext.DimensionsKt;

/**
 * The title bar of MeiCustomBarActivity: a back button on the left, the title in the centre, custom
 * views on the right and a line at the bottom.
 */
public class MeiTitleBar extends LinearLayout {

    public final FrameLayout leftContainer;
    public final FrameLayout centerContainer;
    public final FrameLayout rightContainer;
    private final View bottomLine;
    private final TextView titleView;
    private int lineColor = 0xFFEEEEEE;

    public MeiTitleBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        FrameLayout bar = new FrameLayout(context);
        int height = (int) DimensionsKt.getDp(48);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        leftContainer = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setText("〈");
        back.setTextSize(18);
        back.setTextColor(Color.BLACK);
        back.setGravity(Gravity.CENTER);
        leftContainer.addView(back, new FrameLayout.LayoutParams(height, height));
        bar.addView(leftContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.START));
        centerContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        centerContainer.addView(titleView);
        bar.addView(centerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        rightContainer = new FrameLayout(context);
        bar.addView(rightContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.END));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(lineColor);
        addView(bottomLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public int getLine_color() {
        return lineColor;
    }

    public void setLine_color(int color) {
        lineColor = color;
        bottomLine.setBackgroundColor(color);
    }
}
