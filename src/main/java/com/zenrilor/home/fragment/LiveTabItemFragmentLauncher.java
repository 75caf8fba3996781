/*
 * Creates LiveTabItemFragment instances carrying an int request type in their argument Bundle.
 * bind reads it back into the fragment through setReqType.
 */
package com.zenrilor.home.fragment;

import android.os.Bundle;

public final class LiveTabItemFragmentLauncher {

    private static final String REQ_TYPE_INTENT_KEY = "com.zenrilor.home.fragment.reqTypeIntentKey";

    public static LiveTabItemFragment newInstance(int reqType) {
        LiveTabItemFragment fragment = new LiveTabItemFragment();
        Bundle args = new Bundle();
        args.putInt(REQ_TYPE_INTENT_KEY, reqType);
        fragment.setArguments(args);
        return fragment;
    }

    public static void bind(LiveTabItemFragment target) {
        Bundle args = target.getArguments();
        // Without the key, setReqType is not called, rather than being passed getInt's default 0.
        if (args.containsKey(REQ_TYPE_INTENT_KEY)) {
            target.setReqType(args.getInt(REQ_TYPE_INTENT_KEY));
        }
    }
}
