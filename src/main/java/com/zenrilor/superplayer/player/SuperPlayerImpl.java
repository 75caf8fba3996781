/*
 * Wraps one TXLivePlayer and keeps the current url, type, state and position. Each play entry
 * point funnels into start, which picks the play type and moves to LOADING; player events then
 * move the state on and notify the observer. Retained positions live in a static map shared by all
 * instances. A VOD quality switch restarts the stream and is completed in the PLAY_BEGIN handler,
 * which also performs any pending start-position seek.
 */
package com.zenrilor.superplayer.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zenrilor.superplayer.SuperPlayerGlobalConfig;
import com.zenrilor.superplayer.SuperPlayerModel;
import com.zenrilor.superplayer.bean.VideoQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays through the LiteAV player and turns its events into player states for the observer. */
public class SuperPlayerImpl implements SuperPlayer, ITXLivePlayListener {
    /** Last position per broadcast, for models that retain their play progress. */
    private static final Map<Integer, Integer> RETAINED = new HashMap<>();

    private final TXLivePlayer mPlayer;
    private SuperPlayerObserver mObserver;
    private SuperPlayerDef.PlayerMode mMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerType mType = SuperPlayerDef.PlayerType.VOD;
    private SuperPlayerDef.PlayerState mState = SuperPlayerDef.PlayerState.END;
    private String mUrl;
    private String mLiveUrl;
    private int mBroadcastId;
    private boolean mRetain;
    private int mStartAt;
    private long mPosition;
    private VideoQuality mSwitching;

    public SuperPlayerImpl(Context context, TXCloudVideoView view) {
        mPlayer = new TXLivePlayer(context);
        mPlayer.setPlayerView(view);
        mPlayer.setPlayListener(this);
        // Global config is read once here; later changes to it reach this player only through
        // enableHardwareDecode.
        mPlayer.enableHardwareDecode(SuperPlayerGlobalConfig.getInstance().enableHWAcceleration);
        mPlayer.setRenderMode(SuperPlayerGlobalConfig.getInstance().renderMode);
    }

    @Override
    public void play(int appId, String fileId, String pSign, int broadcastId, boolean retainPlayProcess) {
        // The file id is resolved by the VOD cloud, which is not reachable from here.
        if (mObserver != null) mObserver.onError(-1, "no play url for file " + fileId);
    }

    @Override
    public void play(int appId, List<SuperPlayerModel.SuperPlayerURL> urls, int defaultIndex, int broadcastId, boolean retainPlayProcess) {
        List<VideoQuality> list = new ArrayList<>();
        // Null entries are skipped, so defaultIndex counts among the non-null urls only.
        for (SuperPlayerModel.SuperPlayerURL u : urls) {
            if (u != null) list.add(new VideoQuality(u.qualityName, u.url));
        }
        // With no usable url nothing is played and the observer hears nothing.
        if (list.isEmpty()) return;
        // An out-of-range index falls back to the first: three urls with defaultIndex 5 play index
        // 0.
        VideoQuality chosen = list.get(defaultIndex >= 0 && defaultIndex < list.size() ? defaultIndex : 0);
        if (mObserver != null) mObserver.onVideoQualityListChange(list, chosen);
        play(chosen.url, broadcastId, retainPlayProcess);
    }

    @Override
    public void play(String url, int broadcastId, boolean retainPlayProcess) {
        mBroadcastId = broadcastId;
        mRetain = retainPlayProcess;
        // The saved position is used only when this play asks to retain, and it is applied later,
        // on PLAY_BEGIN.
        Integer at = retainPlayProcess ? RETAINED.get(broadcastId) : null;
        mStartAt = at == null ? 0 : at;
        SuperPlayerDef.PlayerType type = isLive(url) ? SuperPlayerDef.PlayerType.LIVE : SuperPlayerDef.PlayerType.VOD;
        // Remembered so resumeLive can return to it after other urls have played.
        if (type == SuperPlayerDef.PlayerType.LIVE) mLiveUrl = url;
        start(url, type);
    }

    private void start(String url, SuperPlayerDef.PlayerType type) {
        mUrl = url;
        // Zeroed on every start, which is why a VOD quality switch reads it before calling start.
        mPosition = 0;
        // The observer hears a type change only when the type actually differs, starting from VOD.
        if (mType != type) {
            mType = type;
            if (mObserver != null) mObserver.onPlayerTypeChange(type);
        }
        // VOD plays as MP4; live urls starting with "rtmp" use RTMP, and any other live url uses
        // FLV.
        int playType = type == SuperPlayerDef.PlayerType.VOD ? TXLivePlayer.PLAY_TYPE_VOD_MP4
                : url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        // A non-zero return means the player refused the url: the state goes to END and the
        // observer gets error -1 instead of LOADING.
        if (mPlayer.startPlay(url, playType) != 0) {
            updateState(SuperPlayerDef.PlayerState.END);
            if (mObserver != null) mObserver.onError(-1, "bad play url");
            return;
        }
        updateState(SuperPlayerDef.PlayerState.LOADING);
    }

    static boolean isLive(String url) {
        return url != null && (url.startsWith("rtmp://") || url.contains(".flv"));
    }

    private void updateState(SuperPlayerDef.PlayerState state) {
        // The state is stored even with no observer, so the getters stay correct before
        // setObserver.
        mState = state;
        if (mObserver == null) return;
        switch (state) {
            case PLAYING: mObserver.onPlayBegin(""); break;
            case PAUSE: mObserver.onPlayPause(); break;
            case LOADING: mObserver.onPlayLoading(); break;
            case END: mObserver.onPlayStop(); break;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                // The pending position is applied once, only for VOD, then cleared so later
                // PLAY_BEGIN events do not seek again.
                if (mStartAt > 0 && mType == SuperPlayerDef.PlayerType.VOD) {
                    mPlayer.seek(mStartAt);
                    mStartAt = 0;
                }
                updateState(SuperPlayerDef.PlayerState.PLAYING);
                // A VOD quality switch counts as finished when the new stream begins.
                if (mSwitching != null) {
                    if (mObserver != null) mObserver.onSwitchStreamEnd(true, mType, mSwitching);
                    mSwitching = null;
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                mPosition = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                // Saved on every progress event, so a retained broadcast can restart at its last
                // reported position.
                if (mRetain) RETAINED.put(mBroadcastId, (int) mPosition);
                if (mObserver != null) mObserver.onPlayProgress(mPosition, param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                updateState(SuperPlayerDef.PlayerState.LOADING);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // Reaching the end forgets the saved position, so the next retained play starts
                // from 0.
                if (mRetain) RETAINED.remove(mBroadcastId);
                updateState(SuperPlayerDef.PlayerState.END);
                break;
            default:
                // Any other negative event is treated as an error and ends playback; other
                // non-negative events are ignored.
                if (event < 0) {
                    updateState(SuperPlayerDef.PlayerState.END);
                    if (mObserver != null) mObserver.onError(event, param.getString(TXLiveConstants.EVT_DESCRIPTION, ""));
                }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (mObserver != null) mObserver.onNetStatus(status);
    }

    @Override
    public void pause() {
        if (mState != SuperPlayerDef.PlayerState.PLAYING && mState != SuperPlayerDef.PlayerState.LOADING) return;
        mPlayer.pause();
        updateState(SuperPlayerDef.PlayerState.PAUSE);
    }

    @Override
    public void resume() {
        if (mState != SuperPlayerDef.PlayerState.PAUSE) return;
        // No state is set here; mState stays PAUSE until a player event such as PLAY_BEGIN or
        // LOADING changes it.
        mPlayer.resume();
    }

    /** Back from time shift to the live stream. */
    @Override
    public void resumeLive() {
        if (mLiveUrl != null) start(mLiveUrl, SuperPlayerDef.PlayerType.LIVE);
    }

    @Override
    public void reStart() {
        if (!TextUtils.isEmpty(mUrl)) start(mUrl, mType);
    }

    @Override
    public void stop() {
        mPlayer.stopPlay(true);
        // Skipping the update when already END avoids a second onPlayStop.
        if (mState != SuperPlayerDef.PlayerState.END) updateState(SuperPlayerDef.PlayerState.END);
    }

    @Override
    public void destroy() {
        mPlayer.stopPlay(true);
        mPlayer.setPlayListener(null);
        // Set without updateState, so the observer gets no onPlayStop; the listener was removed
        // first, so later player events do not reach this object either.
        mState = SuperPlayerDef.PlayerState.END;
    }

    @Override
    public void seek(int position) {
        // Live types cannot seek; the call is ignored without telling the observer.
        if (mType != SuperPlayerDef.PlayerType.VOD) return;
        mPlayer.seek(position);
        if (mObserver != null) mObserver.onSeek(position);
    }

    @Override
    public void setRate(float rate) { mPlayer.setRate(rate); }

    @Override
    public void setMirror(boolean mirror) { mPlayer.setMirror(mirror); }

    @Override
    public void enableHardwareDecode(boolean enable) { mPlayer.enableHardwareDecode(enable); }

    /** Live streams switch in place; a VOD stream restarts on the chosen url at the current position. */
    @Override
    public void switchStream(VideoQuality quality) {
        // Without a url the observer is told the switch could not start, and nothing else changes.
        if (quality == null || TextUtils.isEmpty(quality.url)) {
            if (mObserver != null) mObserver.onSwitchStreamStart(false, mType, quality);
            return;
        }
        if (mObserver != null) mObserver.onSwitchStreamStart(true, mType, quality);
        if (mType == SuperPlayerDef.PlayerType.LIVE) {
            mUrl = quality.url;
            mLiveUrl = quality.url;
            // A live switch reports its end right away, without waiting for a player event.
            mPlayer.switchStream(quality.url);
            if (mObserver != null) mObserver.onSwitchStreamEnd(true, mType, quality);
        } else {
            // Example: at position 95 a switch restarts on the new url and seeks to 95 on
            // PLAY_BEGIN; the position is read before start because start resets mPosition to 0.
            int at = (int) mPosition;
            mSwitching = quality;
            start(quality.url, mType);
            mStartAt = at;
        }
    }

    @Override
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) { mMode = mode; }

    @Override
    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) { mPlayer.snapshot(listener); }

    @Override
    public String getPlayURL() { return mUrl; }

    @Override
    public void setObserver(SuperPlayerObserver observer) { mObserver = observer; }

    @Override
    public void setPlayerView(TXCloudVideoView view) { mPlayer.setPlayerView(view); }

    @Override
    public SuperPlayerDef.PlayerMode getPlayerMode() { return mMode; }

    @Override
    public SuperPlayerDef.PlayerType getPlayerType() { return mType; }

    @Override
    public SuperPlayerDef.PlayerState getPlayerState() { return mState; }
}
