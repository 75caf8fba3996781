/*
 * Builds the Intent for InvitationActivity carrying an invite, a time text and a title, and starts
 * it. bind reads those extras back onto the activity.
 */
package com.zenrilor.room.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.net.model.chick.room.BroadcastDetailResult;

/**
 * @see InvitationActivity
 */
public final class InvitationActivityLauncher {
    private static final String M_INVITATION_INTENT_KEY = "com.zenrilor.room.liveroom.mInvitationIntentKey";
    private static final String M_TIME_INTENT_KEY = "com.zenrilor.room.liveroom.mTimeIntentKey";
    private static final String M_TITLE_INTENT_KEY = "com.zenrilor.room.liveroom.mTitleIntentKey";

    public static void bind(InvitationActivity target) {
        Intent intent = target.getIntent();
        // Each setter runs only when its extra exists, so a time or title left out as null keeps
        // the activity's own value.
        if (intent.hasExtra(M_INVITATION_INTENT_KEY)) {
            target.setMInvitation(intent.getParcelableExtra(M_INVITATION_INTENT_KEY));
        }
        if (intent.hasExtra(M_TIME_INTENT_KEY)) {
            target.setMTime(intent.getStringExtra(M_TIME_INTENT_KEY));
        }
        if (intent.hasExtra(M_TITLE_INTENT_KEY)) {
            target.setMTitle(intent.getStringExtra(M_TITLE_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, BroadcastDetailResult.InviteInfo mInvitation, String mTime, String mTitle) {
        Intent intent = new Intent(context, InvitationActivity.class);
        // The invite is written even when it is null, while time and title are left out when they
        // are null.
        intent.putExtra(M_INVITATION_INTENT_KEY, mInvitation);
        if (mTime != null) intent.putExtra(M_TIME_INTENT_KEY, mTime);
        if (mTitle != null) intent.putExtra(M_TITLE_INTENT_KEY, mTitle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, BroadcastDetailResult.InviteInfo mInvitation, String mTime, String mTitle) {
        context.startActivity(getIntentFrom(context, mInvitation, mTime, mTitle));
    }
}
