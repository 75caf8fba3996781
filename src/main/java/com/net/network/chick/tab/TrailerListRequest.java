/*
 * Loads a page of the trailer list for normal or younger mode and emits it as an Observable of
 * TrailerListResponse.Response.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.home.TrailerListResponse;

import io.reactivex.Observable;

/**
 * @Description: 预告列表
 */
public class TrailerListRequest extends RxRequest<TrailerListResponse.Response, ApiInterface> {
    private int page;
    public int isYounger;

    public TrailerListRequest(boolean isYounger, int page) {
        super(TrailerListResponse.Response.class, ApiInterface.class);
        this.page = page;
        // The flag is stored as 1 for younger mode and 0 otherwise. Because the field is public,
        // callers can change it before loading.
        if (isYounger) {
            this.isYounger = 1;
        } else {
            this.isYounger = 0;
        }
    }

    /**
     * This class does not override toString, so the key comes from the inherited toString rather
     * than from page or mode.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<TrailerListResponse.Response> loadDataFromNetwork() throws Exception {
        return getService().getTrailerList(isYounger, page);
    }
}
