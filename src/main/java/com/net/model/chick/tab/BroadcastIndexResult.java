/*
 * One page of broadcast items with banners and a banner display duration; hasMore and nextPage sit
 * at the top level, unlike BroadcastHomeResult, which nests them.
 */
package com.net.model.chick.tab;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

public class BroadcastIndexResult {


    public boolean hasMore;
    public int nextPage;
    public int bannerShowDuration;
    public List<BannerItemBean> banner;
    public List<BroadcastItemBean> items;

    public static class Response extends BaseResponse<BroadcastIndexResult> {
    }


}
