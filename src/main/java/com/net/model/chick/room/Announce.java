/*
 * Describes one announcement with sized images, a name, an introduction and a release time.
 * isSpread starts as false unless the data sets it.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import java.util.List;

public class Announce {

    public int id;

    @Nullable
    public List<AnnounceImage> image;
    @Nullable
    public String name;
    @Nullable
    public String introduction;
    @Nullable
    public String releaseTime;

    public boolean isSpread = false;

    public static class AnnounceImage {
        public int height;
        @Nullable
        public String url;
        public int width;
    }
}
