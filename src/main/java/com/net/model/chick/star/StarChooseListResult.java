/*
 * Holds one page of a star-choose listing: an optional banner block, a nullable list of entries,
 * and paging state in hasMore and nextPage. The nested Response type fixes BaseResponse's type
 * argument to this class.
 */
package com.net.model.chick.star;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.chick.tab.BannerItemBean;

import java.util.List;

public class StarChooseListResult {

    @Nullable
    public List<StarChooseList> items;
    @Nullable
    public BannerBean banner;
    public boolean hasMore;
    public int nextPage;

    public static class Response extends BaseResponse<StarChooseListResult> {
    }
    /**
     * Declared non-static, so constructing an entry needs an enclosing StarChooseListResult
     * instance.
     */
    public class StarChooseList {
        public long beginTime;
        @Nullable
        public String view;
        public long activityId;
        @Nullable
        public String image;
        @Nullable
        public String action;
        @Nullable
        public String label;
        @Nullable
        public String title;
        @Nullable
        public String signupNum;
        @Nullable
        public String labelColor;
    }

    public static class BannerBean {
        public int showDuration;
        @Nullable
        public List<BannerItemBean> list;
    }
}
