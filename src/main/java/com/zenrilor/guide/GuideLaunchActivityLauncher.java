/*
 * Opens GuideLaunchActivity from a Context or, for a result, from an Activity. The intent carries
 * no extras.
 */
package com.zenrilor.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class GuideLaunchActivityLauncher {

    /**
     * Left empty because the intent carries no extras, so there is nothing to copy into the
     * activity.
     */
    public static void bind(GuideLaunchActivity activity) {
    }

    public static Intent getIntentFrom(Context context) {
        return new Intent(context, GuideLaunchActivity.class);
    }

    public static void startActivity(Context context) {
        context.startActivity(getIntentFrom(context));
    }

    /**
     * The activity also serves as the intent's context, and requestCode comes back in its
     * onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntentFrom(activity), requestCode);
    }
}
