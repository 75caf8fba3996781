package com.zenrilor.room.server;

/** Where a screen would wait for a video info list; no video info list is fetched, so no listener is kept. */
public class VideoDataMgr {
    private static final VideoDataMgr INSTANCE = new VideoDataMgr();

    public static VideoDataMgr getInstance() {
        return INSTANCE;
    }

    public void setGetVideoInfoListListener(Object listener) {
    }
}
