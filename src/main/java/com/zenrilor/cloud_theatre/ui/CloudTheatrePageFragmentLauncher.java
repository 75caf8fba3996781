/*
 * Creates a CloudTheatrePageFragment carrying the isYounger flag in its argument bundle, and bind
 * copies it back through setYounger. The key is read only when present, so fragments built without
 * newInstance are left unchanged.
 */
package com.zenrilor.cloud_theatre.ui;

import android.os.Bundle;

public final class CloudTheatrePageFragmentLauncher {

    private static final String IS_YOUNGER_INTENT_KEY = "com.zenrilor.cloud_theatre.ui.isYoungerIntentKey";

    public static CloudTheatrePageFragment newInstance(boolean isYounger) {
        CloudTheatrePageFragment fragment = new CloudTheatrePageFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_YOUNGER_INTENT_KEY, isYounger);
        fragment.setArguments(args);
        return fragment;
    }

    public static void bind(CloudTheatrePageFragment target) {
        Bundle args = target.getArguments();
        if (args != null && args.containsKey(IS_YOUNGER_INTENT_KEY)) {
            target.setYounger(args.getBoolean(IS_YOUNGER_INTENT_KEY));
        }
    }
}
