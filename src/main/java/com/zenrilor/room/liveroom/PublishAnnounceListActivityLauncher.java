/*
 * Passes a broadcast detail to PublishAnnounceListActivity as an Intent extra and starts it; bind
 * reads the extra back into the activity.
 */
package com.zenrilor.room.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.net.model.chick.room.BroadcastDetailResult;

/**
 * @see PublishAnnounceListActivity
 */
public final class PublishAnnounceListActivityLauncher {
    private static final String BROADCAST_DETAIL_INTENT_KEY = "com.zenrilor.room.liveroom.broadcastDetailIntentKey";

    public static void bind(PublishAnnounceListActivity target) {
        Intent intent = target.getIntent();
        // A null detail written by getIntentFrom still counts as present, so the setter then
        // receives null.
        if (intent.hasExtra(BROADCAST_DETAIL_INTENT_KEY)) {
            target.setBroadcastDetail(intent.getParcelableExtra(BROADCAST_DETAIL_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, BroadcastDetailResult broadcastDetail) {
        Intent intent = new Intent(context, PublishAnnounceListActivity.class);
        intent.putExtra(BROADCAST_DETAIL_INTENT_KEY, broadcastDetail);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, BroadcastDetailResult broadcastDetail) {
        context.startActivity(getIntentFrom(context, broadcastDetail));
    }
}
