/*
 * A home page feed: an optional banner, an optional recommend list with its button text, and a
 * paged items list. Here nextStartId is a nullable String, not an int.
 */
package com.net.model.home;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.chick.tab.BannerItemBean;
import com.net.model.chick.tab.BroadcastItemBean;

import java.util.List;

public class HomePageResponse {

    @Nullable
    public BannerBean banner;
    @Nullable
    public String moreRecommendBtn;
    @Nullable
    public List<BroadcastItemBean> recommend;
    @Nullable
    public List<BroadcastItemBean> items;
    public boolean hasMore;
    public int nextPage;
    @Nullable
    public String nextStartId;

    /**
     * Same fields as StarChooseListResult.BannerBean, but it is a separate type, so the two are
     * not interchangeable.
     */
    public static class BannerBean {
        public int showDuration;
        @Nullable
        public List<BannerItemBean> list;
    }


    public static class Response extends BaseResponse<HomePageResponse> {
    }
}
