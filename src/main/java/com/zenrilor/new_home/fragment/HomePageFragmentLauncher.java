/*
 * Creates HomePageFragment with the younger flag in its arguments, and copies the flag back
 * through bind. Missing arguments leave the fragment's default.
 */
package com.zenrilor.new_home.fragment;

import android.os.Bundle;

/**
 * @see HomePageFragment
 */
public final class HomePageFragmentLauncher {
    private static final String IS_YOUNGER_INTENT_KEY = "com.zenrilor.new_home.fragment.isYoungerIntentKey";

    public static HomePageFragment newInstance(boolean isYounger) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_YOUNGER_INTENT_KEY, isYounger);
        // Arguments are restored with the fragment when it is recreated, so the flag survives
        // without any extra saving.
        fragment.setArguments(args);
        return fragment;
    }

    public static void bind(HomePageFragment target) {
        Bundle args = target.getArguments();
        // bind only calls setYounger when the arguments hold the key.
        if (args != null && args.containsKey(IS_YOUNGER_INTENT_KEY)) {
            target.setYounger(args.getBoolean(IS_YOUNGER_INTENT_KEY));
        }
    }
}
