/*
 * Builds and reads the intent that opens SearchTheatreListResultActivity with an optional search
 * key. Callers use startActivity or getIntentFrom to send the key, and the activity calls bind to
 * copy it back into itself.
 */
package com.zenrilor.cloud_theatre.ui;

import android.content.Context;
import android.content.Intent;

public final class SearchTheatreListResultActivityLauncher {
    private static final String SEARCH_KEY_INTENT_KEY = "com.zenrilor.cloud_theatre.ui.searchKeyIntentKey";

    public static void bind(SearchTheatreListResultActivity activity) {
        Intent intent = activity.getIntent();
        // The setter runs only when the extra is present, so an intent built with a null key
        // leaves the activity's own default search key in place.
        if (intent.hasExtra(SEARCH_KEY_INTENT_KEY)) {
            activity.setSearchKey(intent.getStringExtra(SEARCH_KEY_INTENT_KEY));
        }
    }

    public static void startActivity(Context context, String searchKey) {
        context.startActivity(getIntentFrom(context, searchKey));
    }

    public static Intent getIntentFrom(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchTheatreListResultActivity.class);
        // A null key adds no extra at all, which is the case bind checks for with hasExtra.
        if (searchKey != null) {
            intent.putExtra(SEARCH_KEY_INTENT_KEY, searchKey);
        }
        return intent;
    }
}
