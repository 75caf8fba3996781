package com.zenrilor.room.server;

/** Holds the screen that waits for a video info list (the rooms clear it when their view goes). */
public class VideoDataMgr {
    private static final VideoDataMgr INSTANCE = new VideoDataMgr();
    private Object getVideoInfoListListener;

    public static VideoDataMgr getInstance() {
        return INSTANCE;
    }

    public void setGetVideoInfoListListener(Object listener) {
        getVideoInfoListListener = listener;
    }
}
