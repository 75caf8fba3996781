/*
 * What to play, either one url, quality urls with a default index, or a video id, together with
 * title, cover and broadcast details.
 */
package com.zenrilor.superplayer;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {
    public int appId;
    public String url = "";
    /**
     * Starts empty rather than null, so callers can add or iterate without a null check.
     */
    public List<SuperPlayerURL> multiURLs = new ArrayList<>();
    public int playDefaultIndex;
    public SuperPlayerVideoId videoId;
    public Object videoIdV2;
    public String title = "";
    public String placeholderImage;
    public int broadcastId;
    public String orientation;
    public boolean retainPlayProcess;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }
}
