/*
 * One selectable stream: its display title and the url it plays from.
 */
package com.zenrilor.superplayer.bean;

public class VideoQuality {
    public String title;
    public String url;

    public VideoQuality() {
    }

    public VideoQuality(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
