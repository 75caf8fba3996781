/*
 * Creates CommonWeb1Fragment with its TabItem stored as a Parcelable in the arguments bundle, and
 * bind, called from the fragment, reads it back into setTabInfo.
 */
package com.zenrilor.wood.ui.web;

import android.os.Bundle;

import com.net.model.chick.tab.TabItem;

public final class CommonWeb1FragmentLauncher {
    private static final String TAB_INFO_INTENT_KEY = "com.zenrilor.wood.ui.web.tabInfoIntentKey";

    public static void bind(CommonWeb1Fragment fragment) {
        // Expects arguments set by newInstance; getArguments returns null for a fragment built
        // without them.
        Bundle bundle = fragment.getArguments();
        if (bundle.containsKey(TAB_INFO_INTENT_KEY)) {
            fragment.setTabInfo((TabItem) bundle.getParcelable(TAB_INFO_INTENT_KEY));
        }
    }

    public static CommonWeb1Fragment newInstance(TabItem tabInfo) {
        CommonWeb1Fragment fragment = new CommonWeb1Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_INFO_INTENT_KEY, tabInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
}
