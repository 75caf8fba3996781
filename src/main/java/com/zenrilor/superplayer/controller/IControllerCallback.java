/*
 * The player view's side of a controller: each method is a user action or request raised by a
 * controller, such as switching mode, seeking, changing quality or moving the float window.
 */
package com.zenrilor.superplayer.controller;

import com.zenrilor.superplayer.bean.VideoQuality;
import com.zenrilor.superplayer.player.SuperPlayerDef;

/** What a controller asks of its player view. */
public interface IControllerCallback {
    void onSwitchPlayMode(SuperPlayerDef.PlayerMode playMode, boolean isRotate);
    void onBackPressed(SuperPlayerDef.PlayerMode playMode);
    void onResume();
    void onPause();
    void onResumeLive();
    void onSeekTo(int position);
    void onDanmuToggle(boolean isOpen);
    void onSnapshot();
    void onQualityChange(VideoQuality quality);
    void onSpeedChange(float speedLevel);
    void onMirrorToggle(boolean isMirror);
    void onHWAccelerationToggle(boolean isOpen);
    /**
     * The window's new top-left screen position while it is being dragged.
     */
    void onFloatPositionChange(int x, int y);
    void onLockScreen(boolean isLock);
    void onCastScreen();
    void onEndCaseScreen();
    void updateOnlineNumber(String count);
}
