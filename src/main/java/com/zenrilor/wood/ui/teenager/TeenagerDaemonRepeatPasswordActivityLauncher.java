/*
 * Builds and unpacks the launch intent for TeenagerDaemonRepeatPasswordActivity: startActivity and
 * getIntentFrom place an optional password under one private extra key, and bind, called from the
 * activity, copies it back through setPassword.
 */
package com.zenrilor.wood.ui.teenager;

import android.content.Context;
import android.content.Intent;

public final class TeenagerDaemonRepeatPasswordActivityLauncher {
    private static final String PASSWORD_INTENT_KEY = "com.zenrilor.wood.ui.teenager.passwordIntentKey";

    public static void bind(TeenagerDaemonRepeatPasswordActivity activity) {
        Intent intent = activity.getIntent();
        if (intent.hasExtra(PASSWORD_INTENT_KEY)) {
            activity.setPassword(intent.getStringExtra(PASSWORD_INTENT_KEY));
        }
    }

    public static void startActivity(Context context, String password) {
        Intent intent = getIntentFrom(context, password);
        context.startActivity(intent);
    }

    public static Intent getIntentFrom(Context context, String password) {
        Intent intent = new Intent(context, TeenagerDaemonRepeatPasswordActivity.class);
        // A null password adds no extra, so bind then skips setPassword and the activity keeps its
        // current value.
        if (password != null) {
            intent.putExtra(PASSWORD_INTENT_KEY, password);
        }
        return intent;
    }
}
