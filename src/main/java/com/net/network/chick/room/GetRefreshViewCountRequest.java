/*
 * Refreshes the view count of a content item by passing contentId and contentType to
 * refreshViewCount, which yields RefreshViewCountResult.Response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.RefreshViewCountResult;

import io.reactivex.Observable;

public class GetRefreshViewCountRequest extends RxRequest<RefreshViewCountResult.Response, ApiInterface>{
    private int contentId;

    private int contentType;

    public GetRefreshViewCountRequest(int contentId,int contentType) {
        super(RefreshViewCountResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.contentType=contentType;
    }

    @Override
    protected String createCacheKey() {
        // This class has no toString override, so the key comes from the inherited toString. It is
        // not built from contentId or contentType here.
        return toString();
    }

    @Override
    protected Observable<RefreshViewCountResult.Response> loadDataFromNetwork() throws Exception {
        return getService().refreshViewCount(contentId,contentType);
    }

}
