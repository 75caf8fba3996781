/*
 * Carries a room's content id into LiveRoomActivity as an Intent extra; bind sets it on the
 * activity when that extra is present.
 */
package com.zenrilor.room.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class LiveRoomActivityLauncher {
    private static final String CONTENT_ID_INTENT_KEY = "com.zenrilor.room.liveroom.contentIdIntentKey";

    public static void bind(LiveRoomActivity activity) {
        Intent intent = activity.getIntent();
        if (intent.hasExtra(CONTENT_ID_INTENT_KEY)) {
            // The 0 fallback is never used, because the key was checked first; an Intent without
            // the key leaves contentId unchanged.
            activity.setContentId(intent.getIntExtra(CONTENT_ID_INTENT_KEY, 0));
        }
    }

    public static Intent getIntentFrom(Context context, int contentId) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(CONTENT_ID_INTENT_KEY, contentId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, int contentId) {
        context.startActivity(getIntentFrom(context, contentId));
    }
}
