/*
 * Builds an AnnounceListFragment with a broadcast detail stored in its argument bundle; bind later
 * copies that detail back onto the fragment.
 */
package com.zenrilor.room.fragment;

import android.os.Bundle;

import com.net.model.chick.room.BroadcastDetailResult;

/**
 * @see AnnounceListFragment
 */
public final class AnnounceListFragmentLauncher {
    private static final String BROADCAST_DETAIL_INTENT_KEY = "com.zenrilor.room.fragment.broadcastDetailIntentKey";

    public static void bind(AnnounceListFragment fragment) {
        Bundle bundle = fragment.getArguments();
        // Without arguments or without the key, the fragment's broadcast detail is left untouched,
        // so bind also works on a fragment made without newInstance.
        if (bundle != null && bundle.containsKey(BROADCAST_DETAIL_INTENT_KEY)) {
            fragment.setBroadcastDetail(bundle.getParcelable(BROADCAST_DETAIL_INTENT_KEY));
        }
    }

    public static AnnounceListFragment newInstance(BroadcastDetailResult broadcastDetail) {
        AnnounceListFragment fragment = new AnnounceListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BROADCAST_DETAIL_INTENT_KEY, broadcastDetail);
        fragment.setArguments(bundle);
        return fragment;
    }
}
