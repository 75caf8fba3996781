/*
 * Stores a room's broadcast detail and a tab item in a new RoomWebFragment's arguments; bind
 * copies each one that is present back through the fragment's setters.
 */
package com.zenrilor.room.fragment;

import android.os.Bundle;

import com.net.model.chick.room.BroadcastDetailResult;
import com.net.model.chick.tab.TabItem;

/**
 * @see RoomWebFragment
 */
public final class RoomWebFragmentLauncher {
    private static final String TAB_INFO_INTENT_KEY = "com.zenrilor.room.fragment.tabInfoIntentKey";
    private static final String ROOM_INFO_INTENT_KEY = "com.zenrilor.room.fragment.roomInfoIntentKey";

    public static void bind(RoomWebFragment fragment) {
        Bundle bundle = fragment.getArguments();
        // Without arguments there is nothing to bind, so the fragment keeps its own values.
        if (bundle == null) return;
        if (bundle.containsKey(TAB_INFO_INTENT_KEY)) {
            fragment.setTabInfo(bundle.getParcelable(TAB_INFO_INTENT_KEY));
        }
        if (bundle.containsKey(ROOM_INFO_INTENT_KEY)) {
            fragment.setRoomInfo(bundle.getParcelable(ROOM_INFO_INTENT_KEY));
        }
    }

    public static RoomWebFragment newInstance(BroadcastDetailResult roomInfo, TabItem tabInfo) {
        RoomWebFragment fragment = new RoomWebFragment();
        Bundle bundle = new Bundle();
        // Both values are stored even when null, so bind then passes null to the matching setter.
        bundle.putParcelable(TAB_INFO_INTENT_KEY, tabInfo);
        bundle.putParcelable(ROOM_INFO_INTENT_KEY, roomInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
