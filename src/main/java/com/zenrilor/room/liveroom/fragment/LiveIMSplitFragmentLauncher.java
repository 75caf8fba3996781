/*
 * Stores a broadcast detail in a new LiveIMSplitFragment's arguments; bind sets it back on the
 * fragment.
 */
package com.zenrilor.room.liveroom.fragment;

import android.os.Bundle;

import com.net.model.chick.room.BroadcastDetailResult;

public final class LiveIMSplitFragmentLauncher {
    private static final String BROADCAST_INFO_INTENT_KEY = "com.zenrilor.room.liveroom.fragment.broadcastInfoIntentKey";

    public static void bind(LiveIMSplitFragment fragment) {
        Bundle bundle = fragment.getArguments();
        // Without arguments or without the key, the fragment's broadcast info is left as it is.
        if (bundle != null && bundle.containsKey(BROADCAST_INFO_INTENT_KEY)) {
            // The cast fixes the generic getParcelable result to BroadcastDetailResult; a
            // different stored type throws ClassCastException here.
            fragment.setBroadcastInfo((BroadcastDetailResult) bundle.getParcelable(BROADCAST_INFO_INTENT_KEY));
        }
    }

    public static LiveIMSplitFragment newInstance(BroadcastDetailResult broadcastInfo) {
        LiveIMSplitFragment fragment = new LiveIMSplitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BROADCAST_INFO_INTENT_KEY, broadcastInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
