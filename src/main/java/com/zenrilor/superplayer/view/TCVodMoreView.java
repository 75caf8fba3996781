package com.zenrilor.superplayer.view;

/** Holder of the callback for the more-settings panel (speed, mirror, hardware decoding). */
public class TCVodMoreView {
    public interface Callback {
        void onSpeedChange(float speedLevel);
        void onMirrorChange(boolean isMirror);
        void onHWAcceleration(boolean isAccelerate);
    }
}
