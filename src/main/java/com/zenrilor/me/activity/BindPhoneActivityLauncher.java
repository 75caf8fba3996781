/*
 * Builds intents for BindPhoneActivity and copies their extras back into it through bind. Each
 * getIntentFrom overload sets at most one of the two extras, so these builders never send both
 * together.
 */
package com.zenrilor.me.activity;

import android.content.Context;
import android.content.Intent;

/**
 * @see BindPhoneActivity
 */
public final class BindPhoneActivityLauncher {
    private static final String IS_REGISTER_INTENT_KEY = "com.zenrilor.me.activity.isRegisterIntentKey";
    private static final String REQ_ID_INTENT_KEY = "com.zenrilor.me.activity.reqIdIntentKey";

    public static void bind(BindPhoneActivity activity) {
        Intent intent = activity.getIntent();
        // Each setter runs only when its extra is present, so an extra that was not sent leaves
        // the activity's default.
        if (intent.hasExtra(IS_REGISTER_INTENT_KEY)) {
            activity.setRegister(intent.getBooleanExtra(IS_REGISTER_INTENT_KEY, false));
        }
        if (intent.hasExtra(REQ_ID_INTENT_KEY)) {
            activity.setReqId(intent.getStringExtra(REQ_ID_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    public static Intent getIntentFrom(Context context, boolean isRegister) {
        return getIntentFrom(context).putExtra(IS_REGISTER_INTENT_KEY, isRegister);
    }

    /**
     * From Java, getIntentFrom(context, null) picks this overload, since a boolean cannot be null.
     * A null reqId adds no extra.
     */
    public static Intent getIntentFrom(Context context, String reqId) {
        Intent intent = getIntentFrom(context);
        if (reqId != null) {
            intent.putExtra(REQ_ID_INTENT_KEY, reqId);
        }
        return intent;
    }
}
