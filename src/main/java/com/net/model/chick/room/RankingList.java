/*
 * One ranking row: user id, nickname, avatar, contribution and description text, plus the numeric
 * rank.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

/**
 * @description 排行榜
 */
public class RankingList {
    public long userId;
    @Nullable
    public String nickname;
    @Nullable
    public String avatar;
    @Nullable
    public String contribution;
    @Nullable
    public String desc;
    public int rank;
}
