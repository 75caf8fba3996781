/*
 * Creates HomeTabItemFragment instances with a tag id, and optionally a video list string, stored
 * in an argument Bundle under package-qualified keys. bind later copies those arguments back onto
 * the fragment through its setters. bind expects the arguments that newInstance sets, so fragments
 * should be created through newInstance.
 */
package com.zenrilor.home.fragment;

import android.os.Bundle;

public final class HomeTabItemFragmentLauncher {

    private static final String TAG_ID_INTENT_KEY = "com.zenrilor.home.fragment.tagIdIntentKey";

    private static final String VIDEO_LIST_STR_INTENT_KEY = "com.zenrilor.home.fragment.videoListStrIntentKey";

    public static HomeTabItemFragment newInstance(int tagId, String videoListStr) {
        HomeTabItemFragment fragment = new HomeTabItemFragment();
        Bundle args = new Bundle();
        args.putInt(TAG_ID_INTENT_KEY, tagId);
        args.putString(VIDEO_LIST_STR_INTENT_KEY, videoListStr);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload leaves out the video list key, so bind never calls setVideoListStr for
     * fragments built this way.
     */
    public static HomeTabItemFragment newInstance(int tagId) {
        HomeTabItemFragment fragment = new HomeTabItemFragment();
        Bundle args = new Bundle();
        args.putInt(TAG_ID_INTENT_KEY, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    public static void bind(HomeTabItemFragment target) {
        Bundle args = target.getArguments();
        // Checking each key first means a missing entry leaves the fragment's value untouched
        // instead of setting getInt's default 0 or getString's null.
        if (args.containsKey(TAG_ID_INTENT_KEY)) {
            target.setTagId(args.getInt(TAG_ID_INTENT_KEY));
        }
        if (args.containsKey(VIDEO_LIST_STR_INTENT_KEY)) {
            target.setVideoListStr(args.getString(VIDEO_LIST_STR_INTENT_KEY));
        }
    }
}
