/*
 * Turns a scroll on the video into one action and applies it: a seek percentage, window brightness
 * or music-stream volume. reset must run on touch down to record the starting progress, volume and
 * brightness; check then runs on each move and measures from those starting values, so a gesture
 * is absolute from the down point rather than accumulated.
 */
package com.zenrilor.superplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.WindowManager;

/** Reads a scroll on the player: sideways seeks, up/down on the left half sets brightness, on the right half volume. */
public class TCVideoGestureUtil {
    /**
     * scrollMode starts at NONE and, once check picks a mode, stays fixed until the next reset, so
     * a brightness drag that drifts sideways does not turn into a seek.
     */
    private static final int NONE = 0, VOLUME = 1, BRIGHTNESS = 2, PROGRESS = 3;
    private static final int OFFSET = 20;

    public interface VideoGestureListener {
        void onBrightnessGesture(float newBrightness);
        void onVolumeGesture(float volumeProgress);
        void onSeekGesture(int progress);
    }

    private final Context context;
    private final AudioManager audioManager;
    private final int maxVolume;
    private VideoGestureListener listener;
    private int scrollMode = NONE;
    private int videoWidth;
    private int downProgress;
    private int videoProgress;
    private float downBrightness;
    private int downVolume;

    public TCVideoGestureUtil(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVideoGestureListener(VideoGestureListener listener) { this.listener = listener; }

    /** Called on touch down: the view's width and the seek bar's progress at that moment. */
    public void reset(int videoWidth, int seekProgress) {
        this.videoWidth = videoWidth;
        downProgress = seekProgress;
        videoProgress = seekProgress;
        scrollMode = NONE;
        downVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        downBrightness = -1f;
        // A negative screenBrightness means the window follows the system setting, so 0.5 is used
        // as the starting point instead.
        if (context instanceof Activity) downBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        if (downBrightness < 0) downBrightness = 0.5f;
    }

    public boolean isVideoProgressModel() { return scrollMode == PROGRESS; }

    public int getVideoProgress() { return videoProgress; }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (downEvent == null || moveEvent == null || height <= 0) return;
        float dx = moveEvent.getX() - downEvent.getX();
        // Sign is flipped so an upward drag gives a positive dy, raising brightness or volume.
        float dy = downEvent.getY() - moveEvent.getY();
        if (scrollMode == NONE) {
            if (Math.abs(dx) > OFFSET && Math.abs(dx) > Math.abs(dy)) scrollMode = PROGRESS;
            else if (Math.abs(dy) > OFFSET) scrollMode = downEvent.getX() < videoWidth / 2f ? BRIGHTNESS : VOLUME;
            else return;
        }
        // With no listener nothing is applied, not even brightness or volume, though the mode
        // chosen above stays.
        if (listener == null) return;
        if (scrollMode == PROGRESS) {
            if (videoWidth <= 0) return;
            // Full view width equals 100 percent: from progress 40 on a 1000 px view, dx 250 gives
            // 40 + 25 = 65, clamped to 0..100.
            videoProgress = Math.max(0, Math.min(100, downProgress + (int) (dx / videoWidth * 100)));
            listener.onSeekGesture(videoProgress);
        } else if (scrollMode == BRIGHTNESS) {
            // A drag of the full view height spans the whole range: from 0.5 on an 800 px view, dy
            // 200 gives 0.75; the floor is 0.01, so it cannot reach 0.
            float b = Math.max(0.01f, Math.min(1f, downBrightness + dy / height));
            if (context instanceof Activity) {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.screenBrightness = b;
                ((Activity) context).getWindow().setAttributes(lp);
            }
            listener.onBrightnessGesture(b);
        } else if (scrollMode == VOLUME && maxVolume > 0) {
            // With maxVolume 15, downVolume 5 and dy 400 on an 800 px view: 5 + (int) 7.5 = 12,
            // reported as 80 percent.
            int v = Math.max(0, Math.min(maxVolume, downVolume + (int) (dy / height * maxVolume)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
            listener.onVolumeGesture(v * 100f / maxVolume);
        }
    }
}
