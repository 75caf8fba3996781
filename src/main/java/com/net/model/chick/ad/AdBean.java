/*
 * Describes a startup advertisement as plain public fields, with a nested image holding the
 * picture URL, click action, size, end time and display duration in seconds; every reference field
 * may be null.
 */
package com.net.model.chick.ad;

import androidx.annotation.Nullable;

/**
 * 启动广告
 */
public class AdBean {

    public int id;
    @Nullable
    public String skipText;
    @Nullable
    public AdImage image;
    @Nullable
    public String reportKey;

    public static class AdImage {
        @Nullable
        public String imageUrl;
        @Nullable
        public String clickAction;
        public int width;
        public int height;
        // 结束时间
        public long endTime;
        // 持续时长秒
        public long durationSec;
    }
}
