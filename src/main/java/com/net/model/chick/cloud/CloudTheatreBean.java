/*
 * Describes one cloud theatre card: its id, avatar and poster images, title texts, begin time and
 * several action strings, with broadcastState set to 0 before the show, 1 while live and 2 for
 * replay.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

public class CloudTheatreBean {

    public int theatreId;
    @Nullable
    public String action;
    /**
     * 0: 未开演, 1:直播中, 2:回放
     */
    public int broadcastState;
    @Nullable
    public String avatar;
    @Nullable
    public String poster;
    @Nullable
    public String action1;
    @Nullable
    public String action2;
    @Nullable
    public String actionText;
    @Nullable
    public String beginTime;
    @Nullable
    public String broadcastImage;
    @Nullable
    public String subTitle;
    @Nullable
    public String title;
}
