/*
 * Data holder for a push payload: a type, a timestamp and optional data with avatar, action, title
 * and SplitText content, each of which may be null.
 */
package com.zenrilor.push;

import androidx.annotation.Nullable;

import com.zenletor.im.custom.chick.SplitText;

import java.util.List;

public class Payload {

    @Nullable
    public String type;
    public long timestamp;
    @Nullable
    public DataBean data;

    public static class DataBean {
        @Nullable
        public String avatar;
        @Nullable
        public String action;
        @Nullable
        public String title;
        @Nullable
        public List<SplitText> content;

    }
}
