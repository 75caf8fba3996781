package com.zenrilor.room.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @see VodRoomActivity (named by class name until the room is built; bind comes with the room)
 */
public final class VodRoomActivityLauncher {
    private static final String CONTENT_ID_INTENT_KEY = "com.zenrilor.room.vod.contentIdIntentKey";

    public static Intent getIntentFrom(Context context, int contentId) {
        Intent intent = new Intent().setClassName(context, "com.zenrilor.room.vod.VodRoomActivity");
        intent.putExtra(CONTENT_ID_INTENT_KEY, contentId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, int contentId) {
        context.startActivity(getIntentFrom(context, contentId));
    }
}
