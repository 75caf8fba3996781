/*
 * Requests one page of a further theatre list by passing the page number unchanged to
 * ApiInterface.getMoreTheatreResult.
 */
package com.net.network.chick.cloud;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.cloud.MoreTheatreListResponse;

import io.reactivex.Observable;

public class MoreTheatreListRequest extends RxRequest<MoreTheatreListResponse.Response, ApiInterface> {
    public int page;

    public MoreTheatreListRequest(int page) {
        super(MoreTheatreListResponse.Response.class, ApiInterface.class);
        this.page = page;
    }

    /**
     * The cache key is whatever toString returns, and this class does not override toString.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<MoreTheatreListResponse.Response> loadDataFromNetwork() throws Exception {
        return ((ApiInterface) getService()).getMoreTheatreResult(page);
    }
}
