/*
 * Returns one page of extra theatres, where hasMore and nextPage tell the caller whether to ask
 * for another page and which one; Response binds the result to BaseResponse.
 */
package com.net.model.chick.cloud;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * 获取更多剧场
 */
public class MoreTheatreListResponse {
    @Nullable
    public ArrayList<CloudTheatreBean> items;
    public boolean hasMore;
    public int nextPage;

    public static class Response extends BaseResponse<MoreTheatreListResponse> {
    }
}
