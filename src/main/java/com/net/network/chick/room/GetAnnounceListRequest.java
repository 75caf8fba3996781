/*
 * Loads announcements for one content item by calling getAnnounceList with contentId and false.
 * GetPublishAnnounceListRequest makes the same call with true.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.AnnounceResult;

import io.reactivex.Observable;

/**
 * 业务名称：公告列表
 */
public class GetAnnounceListRequest extends RxRequest<AnnounceResult.Response, ApiInterface> {
    private int contentId;

    public GetAnnounceListRequest(int contentId) {
        super(AnnounceResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // Only contentId goes into the key; the false flag never varies in this class and so is
        // left out.
        return toString();
    }

    @Override
    protected Observable<AnnounceResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getAnnounceList(contentId, false);
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
