// Stand-in for the SVGA player's parser: no file is read or fetched; parsing completes on the main
// thread with a plain 1-second animation.
package com.opensource.svgaplayer;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    public static final class Companion {
        public SVGAParser shareParser() { return SHARED; }
    }

    public static final Companion Companion = new Companion();
    private static final SVGAParser SHARED = new SVGAParser();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SVGAParser shareParser() { return SHARED; }

    public void decodeFromAssets(String name, ParseCompletion callback) { complete(name, callback); }

    public void decodeFromURL(URL url, ParseCompletion callback) { complete(url == null ? null : url.toString(), callback); }

    private void complete(String source, ParseCompletion callback) {
        handler.post(() -> {
            if (source == null || source.isEmpty()) callback.onError();
            else callback.onComplete(new SVGAVideoEntity(300, 300, 20, 20));
        });
    }
}
