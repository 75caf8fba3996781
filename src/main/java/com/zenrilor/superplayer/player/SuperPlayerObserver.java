/*
 * Defines the events a player pushes out to its host, from playback state and progress through
 * errors, seeks, stream and quality switches to thumbnail sprite data. Every method has an empty
 * body, so a subclass overrides only what it handles and any other event is dropped.
 */
package com.zenrilor.superplayer.player;

import android.os.Bundle;

import com.tencent.rtmp.TXLivePlayer;
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo;
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo;
import com.zenrilor.superplayer.bean.VideoQuality;

import java.util.List;

/** Player events; override the ones needed. */
public abstract class SuperPlayerObserver {
    public void onNetStatus(Bundle status) { }
    public void onPlayBegin(String title) { }
    public void onPlayProgress(long current, long duration) { }
    public void onPlayPause() { }
    public void onPlayStop() { }
    public void onPlayLoading() { }
    public void onPlayerTypeChange(SuperPlayerDef.PlayerType playerType) { }
    public void onError(int code, String msg) { }
    /**
     * Start and end of a stream switch share one shape: a success flag plus the player type and
     * target quality.
     */
    public void onSwitchStreamStart(boolean isSuccess, SuperPlayerDef.PlayerType playerType, VideoQuality quality) { }
    public void onSwitchStreamEnd(boolean isSuccess, SuperPlayerDef.PlayerType playerType, VideoQuality quality) { }
    public void onSeek(int position) { }
    public void onPlayTimeShiftLive(TXLivePlayer player, String url) { }
    public void onVideoImageSpriteAndKeyFrameChanged(PlayImageSpriteInfo info, List<PlayKeyFrameDescInfo> list) { }
    public void onVideoQualityListChange(List<VideoQuality> list, VideoQuality defaultQuality) { }
}
