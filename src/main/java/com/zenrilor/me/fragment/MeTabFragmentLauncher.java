/*
 * Creates MeTabFragment with the daemon-mode flag in its arguments, and reads the flag back into
 * the fragment through bind.
 */
package com.zenrilor.me.fragment;

import android.os.Bundle;

public final class MeTabFragmentLauncher {

    private static final String IS_DAEMON_MODE_INTENT_KEY = "com.zenrilor.me.fragment.isDaemonModeIntentKey";

    public static MeTabFragment newInstance(boolean isDaemonMode) {
        MeTabFragment fragment = new MeTabFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_DAEMON_MODE_INTENT_KEY, isDaemonMode);
        // Keeping the flag in the arguments means it is restored with the fragment when the
        // fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    public static void bind(MeTabFragment target) {
        Bundle args = target.getArguments();
        // With no arguments, or no key, the fragment keeps its own default mode.
        if (args != null && args.containsKey(IS_DAEMON_MODE_INTENT_KEY)) {
            target.setDaemonMode(args.getBoolean(IS_DAEMON_MODE_INTENT_KEY));
        }
    }
}
