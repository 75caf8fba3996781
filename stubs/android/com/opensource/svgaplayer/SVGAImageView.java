// Stand-in for the SVGA player's view: an ImageView showing a plain fill; an animation runs its
// duration (frames / fps) per loop on the main thread, then reports finished (loops, from setLoops or the layout's loopCount; 0 = endless);
// it stops when the view leaves its window.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int played;

    public SVGAImageView(Context context) { super(context); }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++)
            if ("loopCount".equals(attrs.getAttributeName(i))) loops = attrs.getAttributeIntValue(i, 0);
    }

    public int getLoops() { return loops; }
    public void setLoops(int loops) { this.loops = loops; }
    public SVGACallback getCallback() { return callback; }
    public void setCallback(SVGACallback callback) { this.callback = callback; }
    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /**
     * Only loop ends are reported here: onStep is never called and no frames are drawn, unlike the
     * SVGA player, which steps through the frames and calls onStep for each one.
     */
    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            played++;
            if (loops > 0 && played >= loops) {
                if (callback != null) callback.onFinished();
            } else {
                if (callback != null) callback.onRepeat();
                handler.postDelayed(this, duration());
            }
        }
    };

    private long duration() {
        SVGAVideoEntity item = videoItem;
        if (item == null && getDrawable() instanceof SVGADrawable) item = ((SVGADrawable) getDrawable()).getVideoItem();
        return item == null || item.fps == 0 ? 1000 : item.frames * 1000L / item.fps;
    }

    public void startAnimation() {
        handler.removeCallbacks(loopEnd);
        played = 0;
        handler.postDelayed(loopEnd, duration());
    }

    public void stopAnimation() {
        handler.removeCallbacks(loopEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
