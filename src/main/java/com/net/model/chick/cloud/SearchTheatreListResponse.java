/*
 * Holds the theatre list returned by a search, reusing CloudTheatreBean, while the nested Response
 * gives the HTTP layer a concrete BaseResponse type.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * 搜索剧场列表
 */
public class SearchTheatreListResponse {
    @Nullable
    public ArrayList<CloudTheatreBean> theatreList;
    public static class Response extends BaseResponse<SearchTheatreListResponse> {
    }
}
