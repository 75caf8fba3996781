/*
 * Shows an icon above a 0 to 100 bar on translucent black, built in code and hidden at first.
 * Callers pick the icon, set the progress, then call show; repeated calls keep it up, and it
 * disappears one second after the last.
 */
package com.zenrilor.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The volume/brightness hint: an icon over a progress bar; hides itself after a second. */
public class TCVolumeBrightnessProgressLayout extends LinearLayout {
    private final ImageView icon;
    private final ProgressBar progress;
    /**
     * Kept as one instance so removeCallbacks can cancel it before a new hide is posted.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public TCVolumeBrightnessProgressLayout(Context context) { this(context, null); }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Alpha 0x99 gives a translucent black backdrop.
        setBackgroundColor(0x99000000);
        icon = new ImageView(context);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Percent scale, so values passed to setProgress are percentages.
        progress.setMax(100);
        addView(icon);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) { icon.setImageResource(resId); }

    public void setProgress(int value) { progress.setProgress(value); }

    public int getProgress() { return progress.getProgress(); }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }
}
