/*
 * The contract every player controller view implements. The player view pushes play state,
 * progress, quality lists, title and cover into it and drives showing, hiding and release; the
 * controller reports user actions back through the IControllerCallback given to setCallback.
 */
package com.zenrilor.superplayer.controller;

import android.graphics.Bitmap;

import com.zenrilor.superplayer.bean.PlayImageSpriteInfo;
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo;
import com.zenrilor.superplayer.bean.VideoQuality;
import com.zenrilor.superplayer.player.SuperPlayerDef;

import java.util.List;

/** A player controller view (window, full screen, portrait full screen). */
public interface IController {
    void setCallback(IControllerCallback callback);
    void show();
    void hide();
    void toggle();
    void release();
    void playError();
    void hideController();
    long currentProgress();
    void onEndCastScreen();
    /** A controller without a cover image has nothing to show. */
    default void showBackground() { }
    void hideBackground();
    void setBackground(String url);
    void updateTitle(String title);
    void updatePlayState(SuperPlayerDef.PlayerState playState);
    void updatePlayType(SuperPlayerDef.PlayerType type);
    void updateOnlineNumber(String onlineNumber);
    void updateVideoProgress(long current, long duration);
    void updateVideoQuality(VideoQuality videoQuality);
    /**
     * The list sets the choices; updateVideoQuality then marks which one is current.
     */
    void setVideoQualityList(List<VideoQuality> list);
    void updateImageSpriteInfo(PlayImageSpriteInfo info);
    void updateKeyFrameDescInfo(List<PlayKeyFrameDescInfo> list);
    void setWatermark(Bitmap bmp, float x, float y);
    void toggleDanmu(boolean on);
    void onLockScreen(boolean lock);
}
