/*
 * Builds and unpacks launch intents for TeenagerLauncherDaemonActivity that carry up to three
 * boolean flags. Each startActivity overload delegates to the matching getIntentFrom, which writes
 * one extra for each flag it receives. bind is called from the activity with its own intent and
 * copies back only the flags present. Overloads with fewer arguments leave the other extras out,
 * so their setters are not called and the activity keeps whatever values it already holds.
 */
package com.zenrilor.wood.ui.teenager;

import android.content.Context;
import android.content.Intent;

public final class TeenagerLauncherDaemonActivityLauncher {
    private static final String IS_LAUNCHER_INTENT_KEY = "com.zenrilor.wood.ui.teenager.isLauncherIntentKey";
    private static final String IS_NEED_BACK_INTENT_KEY = "com.zenrilor.wood.ui.teenager.isNeedBackIntentKey";
    private static final String IS_LOGOUT_INTENT_KEY = "com.zenrilor.wood.ui.teenager.isLogoutIntentKey";

    public static void bind(TeenagerLauncherDaemonActivity activity) {
        Intent intent = activity.getIntent();
        // Checking hasExtra first stops an absent flag from overwriting the activity's current
        // value with the false default.
        if (intent.hasExtra(IS_LAUNCHER_INTENT_KEY)) {
            activity.setLauncher(intent.getBooleanExtra(IS_LAUNCHER_INTENT_KEY, false));
        }

        if (intent.hasExtra(IS_NEED_BACK_INTENT_KEY)) {
            activity.setNeedBack(intent.getBooleanExtra(IS_NEED_BACK_INTENT_KEY, false));
        }

        if (intent.hasExtra(IS_LOGOUT_INTENT_KEY)) {
            activity.setLogout(intent.getBooleanExtra(IS_LOGOUT_INTENT_KEY, false));
        }
    }

    public static void startActivity(Context context, boolean isLauncher, boolean isNeedBack, boolean isLogout) {
        Intent intent = getIntentFrom(context, isLauncher, isNeedBack, isLogout);
        context.startActivity(intent);
    }

    /**
     * The only overload that writes all three flags, so bind calls all three setters.
     */
    public static Intent getIntentFrom(Context context, boolean isLauncher, boolean isNeedBack, boolean isLogout) {
        Intent intent = new Intent(context, TeenagerLauncherDaemonActivity.class);
        intent.putExtra(IS_LAUNCHER_INTENT_KEY, isLauncher);
        intent.putExtra(IS_NEED_BACK_INTENT_KEY, isNeedBack);
        intent.putExtra(IS_LOGOUT_INTENT_KEY, isLogout);
        return intent;
    }

    public static void startActivity(Context context, boolean isLauncher, boolean isNeedBack) {
        Intent intent = getIntentFrom(context, isLauncher, isNeedBack);
        context.startActivity(intent);
    }

    /**
     * Omits the logout extra, so bind leaves setLogout uncalled.
     */
    public static Intent getIntentFrom(Context context, boolean isLauncher, boolean isNeedBack) {
        Intent intent = new Intent(context, TeenagerLauncherDaemonActivity.class);
        intent.putExtra(IS_LAUNCHER_INTENT_KEY, isLauncher);
        intent.putExtra(IS_NEED_BACK_INTENT_KEY, isNeedBack);
        return intent;
    }

    public static void startActivity(Context context, boolean isLauncher) {
        Intent intent = getIntentFrom(context, isLauncher);
        context.startActivity(intent);
    }

    /**
     * Only the launcher flag is written; need-back and logout stay unset on the activity.
     */
    public static Intent getIntentFrom(Context context, boolean isLauncher) {
        Intent intent = new Intent(context, TeenagerLauncherDaemonActivity.class);
        intent.putExtra(IS_LAUNCHER_INTENT_KEY, isLauncher);
        return intent;
    }
}
