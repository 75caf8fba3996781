/*
 * Counts stall events while watching is on and shows a short toast once enough pile up inside one
 * fixed window. start arms the watcher and opens the window; after stop, enterLoading returns at
 * once.
 */
package com.zenrilor.superplayer.utils;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.tencent.rtmp.TXLivePlayer;

/** Watches a live stream's stalls: three loadings within 30 seconds ask the user to pick a lower quality. */
public class NetWatcher {
    private static final long WINDOW_MS = 30_000;
    private static final int MAX_LOADING = 3;
    private final Context context;
    private boolean watching;
    private int loadingCount;
    private long windowStart;

    public NetWatcher(Context context) { this.context = context; }

    public void start(String url, TXLivePlayer player) {
        watching = true;
        loadingCount = 0;
        windowStart = SystemClock.elapsedRealtime();
    }

    public void stop() { watching = false; }

    public void enterLoading() {
        if (!watching) return;
        long now = SystemClock.elapsedRealtime();
        // The window is fixed, not sliding: after start at 0 s, stalls at 25 s and 29 s count 2,
        // but one at 31 s opens a new window and counts 1.
        if (now - windowStart > WINDOW_MS) {
            windowStart = now;
            loadingCount = 0;
        }
        if (++loadingCount >= MAX_LOADING) {
            // Resetting here means the next toast needs three more stalls.
            loadingCount = 0;
            Toast.makeText(context, "网络不佳，请切换清晰度", Toast.LENGTH_SHORT).show();
        }
    }

    public void exitLoading() { }
}
