package com.zenrilor.room;

import java.util.List;

/** What a room plays: a URL (or a VOD file id) with its other qualities. */
public class VideoModel {
    public int appid;
    public String videoURL;
    public String fileid;
    public String title = "";
    public String placeholderImage;
    public List<VideoPlayerURL> multiVideoURLs;
    public boolean retainPlayProcess;

    public static class VideoPlayerURL {
        public String title;
        public String url;

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
