/*
 * Carries a content id to VodRoomActivity in an intent extra and reads it back with bind.
 */
package com.zenrilor.room.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @see VodRoomActivity
 */
public final class VodRoomActivityLauncher {
    private static final String CONTENT_ID_INTENT_KEY = "com.zenrilor.room.vod.contentIdIntentKey";

    public static void bind(VodRoomActivity target) {
        Intent intent = target.getIntent();
        // Without the extra, setContentId is not called and the activity keeps whatever id it
        // already had.
        if (intent.hasExtra(CONTENT_ID_INTENT_KEY)) {
            target.setContentId(intent.getIntExtra(CONTENT_ID_INTENT_KEY, 0));
        }
    }

    public static Intent getIntentFrom(Context context, int contentId) {
        Intent intent = new Intent(context, VodRoomActivity.class);
        intent.putExtra(CONTENT_ID_INTENT_KEY, contentId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, int contentId) {
        context.startActivity(getIntentFrom(context, contentId));
    }
}
