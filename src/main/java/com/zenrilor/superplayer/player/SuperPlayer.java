/*
 * Player contract used by the player views: three play entry points (file id, quality url list,
 * single url), transport controls, stream and mode switching, and getters for the current mode,
 * type and state. Events go to the SuperPlayerObserver set by setObserver.
 */
package com.zenrilor.superplayer.player;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zenrilor.superplayer.SuperPlayerModel;
import com.zenrilor.superplayer.bean.VideoQuality;

import java.util.List;

public interface SuperPlayer {
    /**
     * broadcastId and retainPlayProcess let a broadcast pick up from its last saved position on a
     * later play.
     */
    void play(int appId, String fileId, String pSign, int broadcastId, boolean retainPlayProcess);

    void play(int appId, List<SuperPlayerModel.SuperPlayerURL> urls, int defaultIndex, int broadcastId, boolean retainPlayProcess);

    void play(String url, int broadcastId, boolean retainPlayProcess);

    void pause();
    void resume();
    void resumeLive();
    void reStart();
    void stop();
    void destroy();
    void seek(int position);
    void setRate(float rate);
    void setMirror(boolean mirror);
    void enableHardwareDecode(boolean enable);
    void switchStream(VideoQuality quality);
    void switchPlayMode(SuperPlayerDef.PlayerMode mode);
    void snapshot(TXLivePlayer.ITXSnapshotListener listener);
    String getPlayURL();
    void setObserver(SuperPlayerObserver observer);
    void setPlayerView(TXCloudVideoView view);
    SuperPlayerDef.PlayerMode getPlayerMode();
    SuperPlayerDef.PlayerType getPlayerType();
    SuperPlayerDef.PlayerState getPlayerState();
}
