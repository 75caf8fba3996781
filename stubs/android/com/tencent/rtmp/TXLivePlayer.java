// Stand-in for Tencent LiteAV's player (a decoder/renderer that can't run here): no decoding. Started on
// a URL it reports begin, then progress once a second of simulated time on the main thread; a VOD stream
// ends after its duration (the URL's "duration" query parameter in seconds, else 60). pause/resume/seek/
// stop change that state.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    private static final int DEFAULT_VOD_SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean live;
    private boolean playing;
    private boolean started;
    private float position;
    private int duration;
    private float rate = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            position += rate;
            if (!live && position >= duration) {
                position = duration;
                progress();
                playing = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                return;
            }
            progress();
            handler.postDelayed(this, 1000);
        }
    };

    public TXLivePlayer(Context context) { }

    public void setPlayerView(TXCloudVideoView view) { this.view = view; }

    public void setPlayListener(ITXLivePlayListener listener) { this.listener = listener; }

    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(false);
        this.url = url;
        live = type == PLAY_TYPE_LIVE_RTMP || type == PLAY_TYPE_LIVE_FLV;
        duration = live ? 0 : durationOf(url);
        position = 0;
        started = false;
        playing = true;
        handler.post(this::begin);
        return 0;
    }

    /** Live stream change: the new url plays on from the current position. */
    public int switchStream(String url) {
        if (url == null || url.isEmpty()) return -1;
        this.url = url;
        return 0;
    }

    private void begin() {
        if (!playing) return;
        started = true;
        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void progress() {
        Bundle b = new Bundle();
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) position);
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION, duration);
        event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
    }

    private void event(int code, Bundle b) {
        if (listener != null) listener.onPlayEvent(code, b);
    }

    private static int durationOf(String url) {
        try {
            String d = Uri.parse(url).getQueryParameter("duration");
            if (d != null) return Integer.parseInt(d);
        } catch (RuntimeException ignored) {
        }
        return DEFAULT_VOD_SECONDS;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (url == null || playing || (!live && position >= duration)) return;
        playing = true;
        handler.post(this::begin);
    }

    public void seek(int seconds) {
        if (live) return;
        position = Math.max(0, Math.min(seconds, duration));
        progress();
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        started = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() { return playing; }

    public boolean isStarted() { return started; }

    public float getCurrentPlaybackTime() { return position; }

    public float getDuration() { return duration; }

    public String getPlayURL() { return url; }

    public void setRate(float rate) { this.rate = rate; }

    /**
     * Flips the whole view, children included, where the SDK mirrors only the rendered video.
     */
    public void setMirror(boolean mirror) { if (view != null) view.setScaleX(mirror ? -1f : 1f); }

    /**
     * Always reports success and changes nothing; the SDK can return false when it cannot switch
     * decoders.
     */
    public boolean enableHardwareDecode(boolean enable) { return true; }

    /**
     * The mode is ignored; the SDK scales the picture by it.
     */
    public void setRenderMode(int mode) { }

    /**
     * Hands back a blank bitmap the size of the view (16 by 9 when there is no view or it has no
     * size), not a captured frame.
     */
    public void snapshot(ITXSnapshotListener l) {
        int w = view != null && view.getWidth() > 0 ? view.getWidth() : 16;
        int h = view != null && view.getHeight() > 0 ? view.getHeight() : 9;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        handler.post(() -> l.onSnapshot(bitmap));
    }
}
