// Stand-in for the Lelink cast SDK (a cast device can't be had here). Browsing finds the devices the
// setting names (system property "lelink.devices" or env LELINK_DEVICES, comma-separated names; none
// found reports a timeout); connect, play and stop report back on the main thread.
package com.hpplay.sdk.source.api;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LelinkServiceInfo> connected = new ArrayList<>();
    private IBrowseListener browseListener;
    private IConnectListener connectListener;
    private ILelinkPlayerListener playListener;
    private boolean browsing;
    private LelinkPlayerInfo playing;

    public static LelinkSourceSDK getInstance() { return INSTANCE; }

    public void setBrowseResultListener(IBrowseListener l) { browseListener = l; }

    public void setConnectListener(IConnectListener l) { connectListener = l; }

    public void setPlayListener(ILelinkPlayerListener l) { playListener = l; }

    public void startBrowse() {
        browsing = true;
        String setting = System.getProperty("lelink.devices", System.getenv("LELINK_DEVICES"));
        List<LelinkServiceInfo> found = new ArrayList<>();
        if (setting != null) {
            for (String name : setting.split(",")) {
                if (!name.trim().isEmpty()) found.add(new LelinkServiceInfo(name.trim()));
            }
        }
        handler.post(() -> {
            if (browsing && browseListener != null) browseListener.onBrowse(found.isEmpty() ? 3 : 1, found);
        });
    }

    public void stopBrowse() { browsing = false; }

    public List<LelinkServiceInfo> getConnectInfos() { return new ArrayList<>(connected); }

    public void connect(LelinkServiceInfo info) {
        if (!connected.contains(info)) connected.add(info);
        handler.post(() -> { if (connectListener != null) connectListener.onConnect(info, 1); });
    }

    public boolean disConnect(LelinkServiceInfo info) {
        boolean removed = connected.remove(info);
        if (removed) {
            stopPlay();
            handler.post(() -> { if (connectListener != null) connectListener.onDisconnect(info, 212000, 0); });
        }
        return removed;
    }

    /** Plays on the connected device; with none connected it reports an error. */
    public void startPlayMedia(LelinkPlayerInfo info) {
        ILelinkPlayerListener l = playListener;
        if (connected.isEmpty()) {
            handler.post(() -> { if (l != null) l.onError(210000, 0); });
            return;
        }
        playing = info;
        handler.post(() -> {
            if (l == null) return;
            l.onLoading();
            l.onStart();
            l.onPositionUpdate(0, info.getStartPosition());
        });
    }

    /** The URL the device plays, null when stopped (not in the SDK: lets a run see the device). */
    public String getPlayingUrl() { return playing == null ? null : playing.getUrl(); }

    public void stopPlay() {
        if (playing == null) return;
        playing = null;
        ILelinkPlayerListener l = playListener;
        handler.post(() -> { if (l != null) l.onStop(); });
    }
}
