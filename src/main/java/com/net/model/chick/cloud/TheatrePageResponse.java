/*
 * Gathers a theatre page into one result: the more-theatres button text, a theatre list, a play
 * list, a banner taken from HomePageResponse, and hasMore with nextPage for paging further.
 * Response wraps it in BaseResponse.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.home.HomePageResponse;

import java.util.List;

/**
 * 获取创建云剧场
 */
public class TheatrePageResponse {
    @Nullable
    public String moreTheatreBtn;
    @Nullable
    public List<CloudTheatreBean> theatreList;
    @Nullable
    public List<CloudPlayBean> items;
    @Nullable
    public HomePageResponse.BannerBean banner;
    public boolean hasMore;
    public int nextPage;
    public static class Response extends BaseResponse<TheatrePageResponse> {
    }
}
