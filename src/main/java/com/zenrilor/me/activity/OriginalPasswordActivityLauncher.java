/*
 * Builds intents for OriginalPasswordActivity that always carry type and optionally a new
 * password. bind copies both back into the activity.
 */
package com.zenrilor.me.activity;

import android.content.Context;
import android.content.Intent;

/**
 * @see OriginalPasswordActivity
 */
public final class OriginalPasswordActivityLauncher {
    private static final String TYPE_INTENT_KEY = "com.zenrilor.me.activity.typeIntentKey";
    private static final String NEW_PASSWORD_INTENT_KEY = "com.zenrilor.me.activity.newPasswordIntentKey";

    public static void bind(OriginalPasswordActivity activity) {
        Intent intent = activity.getIntent();
        if (intent.hasExtra(TYPE_INTENT_KEY)) {
            // The 0 default is used only if the extra is present but not an int, because hasExtra
            // has already been checked.
            activity.setType(intent.getIntExtra(TYPE_INTENT_KEY, 0));
        }
        if (intent.hasExtra(NEW_PASSWORD_INTENT_KEY)) {
            // Set only when a new password was sent. A null newPassword adds no extra.
            activity.setNewPassword(intent.getStringExtra(NEW_PASSWORD_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, int type) {
        Intent intent = new Intent(context, OriginalPasswordActivity.class);
        // Both builders pass through here, so every intent made by this class carries the type.
        intent.putExtra(TYPE_INTENT_KEY, type);
        return intent;
    }

    public static void startActivity(Context context, int type) {
        context.startActivity(getIntentFrom(context, type));
    }

    public static Intent getIntentFrom(Context context, int type, String newPassword) {
        Intent intent = getIntentFrom(context, type);
        if (newPassword != null) {
            intent.putExtra(NEW_PASSWORD_INTENT_KEY, newPassword);
        }
        return intent;
    }

    public static void startActivity(Context context, int type, String newPassword) {
        context.startActivity(getIntentFrom(context, type, newPassword));
    }
}
