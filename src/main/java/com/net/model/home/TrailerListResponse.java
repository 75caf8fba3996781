/*
 * One page of BroadcastItemBean entries with hasMore and nextPage for paging; items is marked
 * nullable, so check it before iterating.
 */
package com.net.model.home;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;
import com.net.model.chick.tab.BroadcastItemBean;

import java.util.List;

public class TrailerListResponse {

    /**
     * hasMore : true
     * nextPage : 1
     * items : []
     */

    public boolean hasMore;
    public int nextPage;
    @Nullable
    public List<BroadcastItemBean> items;


    public static class Response extends BaseResponse<TrailerListResponse> {
    }
}
