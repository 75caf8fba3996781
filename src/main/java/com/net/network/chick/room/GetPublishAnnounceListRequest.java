/*
 * Loads the published announcements for a content item. It uses the same getAnnounceList call as
 * GetAnnounceListRequest and differs only in passing true as the second argument.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.AnnounceResult;

import io.reactivex.Observable;

/**
 * 业务名称：公告已发列表
 */
public class GetPublishAnnounceListRequest extends RxRequest<AnnounceResult.Response, ApiInterface> {
    private int contentId;

    public GetPublishAnnounceListRequest(int contentId) {
        super(AnnounceResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // Example: with contentId 4 the key ends in contentId='4', published='true'}. The extra
        // part records the true flag passed below.
        return toString();
    }

    @Override
    protected Observable<AnnounceResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getAnnounceList(contentId, true);
    }

    @Override
    public String toString() {
        // The cache key depends on contentId and the published flag.
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                ", published='true'" +
                '}';
    }
}
