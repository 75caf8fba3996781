/*
 * Builds the intent that opens AdLiveActivity with an ad bean and a broadcast id, and bind copies
 * both into the activity. The broadcast id falls back to 0.
 */
package com.zenrilor.new_home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.net.model.home.AdLiveBean;

/**
 * @see AdLiveActivity
 */
public final class AdLiveActivityLauncher {
    private static final String AD_BEAN_INTENT_KEY = "com.zenrilor.new_home.adBeanIntentKey";
    private static final String BROADCAST_ID_INTENT_KEY = "com.zenrilor.new_home.broadcastIdIntentKey";

    public static void bind(AdLiveActivity target) {
        Intent intent = target.getIntent();
        if (intent.hasExtra(AD_BEAN_INTENT_KEY)) {
            // The bean travels as a Parcelable, so AdLiveBean must be parcelable to be set here.
            target.setAdBean(intent.getParcelableExtra(AD_BEAN_INTENT_KEY));
        }
        if (intent.hasExtra(BROADCAST_ID_INTENT_KEY)) {
            target.setBroadcastId(intent.getIntExtra(BROADCAST_ID_INTENT_KEY, 0));
        }
    }

    public static Intent getIntentFrom(Context context, AdLiveBean adBean, int broadcastId) {
        Intent intent = new Intent(context, AdLiveActivity.class);
        intent.putExtra(AD_BEAN_INTENT_KEY, adBean);
        intent.putExtra(BROADCAST_ID_INTENT_KEY, broadcastId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. Activity callers keep their own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startActivity(Context context, AdLiveBean adBean, int broadcastId) {
        context.startActivity(getIntentFrom(context, adBean, broadcastId));
    }
}
