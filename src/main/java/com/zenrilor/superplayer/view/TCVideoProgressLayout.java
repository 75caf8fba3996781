/*
 * Builds its children in code: a thumbnail, a white time label and a horizontal bar out of 100,
 * stacked and centred on translucent black. It starts hidden; callers set the time, progress and
 * thumbnail, then call show on each update to keep it visible.
 */
package com.zenrilor.superplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The seek hint shown while the user drags: thumbnail, time and a progress bar; hides itself after a second. */
public class TCVideoProgressLayout extends LinearLayout {
    private final ImageView thumbnail;
    private final TextView time;
    private final ProgressBar progress;
    /**
     * One fixed Runnable instance, so removeCallbacks in show can find and cancel the pending
     * hide.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public TCVideoProgressLayout(Context context) { this(context, null); }

    public TCVideoProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        thumbnail = new ImageView(context);
        time = new TextView(context);
        time.setTextColor(Color.WHITE);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100, so setProgress expects a percentage.
        progress.setMax(100);
        addView(thumbnail);
        addView(time);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTimeText(String text) { time.setText(text); }

    public void setProgress(int value) { progress.setProgress(value); }

    public int getProgress() { return progress.getProgress(); }

    public void setProgressVisibility(boolean visible) { progress.setVisibility(visible ? VISIBLE : GONE); }

    public void setThumbnail(Bitmap bitmap) {
        thumbnail.setImageBitmap(bitmap);
        // A null bitmap hides the image view so it takes no space.
        thumbnail.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Each show pushes the hide back: calls at 0 ms and 600 ms keep it visible until 1600 ms.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }
}
