/*
 * Fetches a ranking list for a content item by passing contentId and contentType directly to
 * getRankingList.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.GetRankingListResult;

import io.reactivex.Observable;

public class GetRankingListRequest extends RxRequest<GetRankingListResult.Response, ApiInterface>{
    private int contentId;

    private int contentType;

    public GetRankingListRequest(int contentId,int contentType) {
        super(GetRankingListResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.contentType=contentType;
    }

    @Override
    protected String createCacheKey() {
        // toString is not overridden in this class, so the key is the inherited toString's text.
        // It is not built from contentId or contentType here.
        return toString();
    }

    @Override
    protected Observable<GetRankingListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getRankingList(contentId,contentType);
    }

}
