/*
 * Holds a ranking: the caller's own entry, the list of RankingList rows, an optional bottom tip
 * and a Rules block, delivered through Response.
 */
package com.net.model.chick.room;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

/**
 * @description 排行榜
 **/
public class GetRankingListResult {

    @Nullable
    public RankingList my;
    @Nullable
    public List<RankingList> list;
    /**
     * 底部提示文字（下次直播会重新计算，不在展示）
     */
    @Nullable
    public String bottomTips;
    @Nullable
    public Rules rules;

    /**
     * An inner, non-static class, so each Rules instance is tied to an enclosing
     * GetRankingListResult.
     */
    public class Rules {
        /**
         * 规则标题
         */
        @Nullable
        public String title;
        /**
         * 规则内容
         */
        @Nullable
        public String content;
    }

    public static class Response extends BaseResponse<GetRankingListResult> {
    }
}
