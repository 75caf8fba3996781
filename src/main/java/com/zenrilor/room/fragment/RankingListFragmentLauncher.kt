/*
 * Puts a room id and a broadcast detail into a new RankingListFragment's arguments; bind copies
 * each value that is present back onto the fragment.
 */
package com.zenrilor.room.fragment

import android.os.Bundle
import com.net.model.chick.room.BroadcastDetailResult

/** @see RankingListFragment (Kotlin, for the caller's named arguments roomId and liveRoom) */
object RankingListFragmentLauncher {
    private const val CONTENT_ID_INTENT_KEY = "com.zenrilor.room.fragment.contentIdIntentKey"
    private const val BROADCAST_DETAIL_INTENT_KEY = "com.zenrilor.room.fragment.broadcastDetailIntentKey"

    @JvmStatic
    fun bind(fragment: RankingListFragment) {
        val bundle = fragment.arguments ?: return
        // Each field is set only when its key exists, so a fragment built without newInstance
        // keeps its own values.
        if (bundle.containsKey(CONTENT_ID_INTENT_KEY)) fragment.contentId = bundle.getInt(CONTENT_ID_INTENT_KEY, 0)
        if (bundle.containsKey(BROADCAST_DETAIL_INTENT_KEY)) fragment.broadcastDetail = bundle.getParcelable(BROADCAST_DETAIL_INTENT_KEY)
    }

    @JvmStatic
    fun newInstance(roomId: Int, liveRoom: BroadcastDetailResult?): RankingListFragment = RankingListFragment().apply {
        arguments = Bundle().apply {
            putInt(CONTENT_ID_INTENT_KEY, roomId)
            // A null liveRoom is still stored under its key, so bind then sets broadcastDetail to
            // null.
            putParcelable(BROADCAST_DETAIL_INTENT_KEY, liveRoom)
        }
    }
}
