package com.zenrilor.browser;

import java.util.ArrayList;
import java.util.List;

/** What the image browser shows: the image URLs and the one it opens at. */
public class BrowserInfo {
    private int index;
    private List<String> images = new ArrayList<>();

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
