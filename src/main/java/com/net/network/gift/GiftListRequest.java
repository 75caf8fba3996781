/*
 * Fetches GET api/giftList as a GiftListInfo.Response. It takes no arguments, so every instance
 * has the same constant toString() and therefore the same cache key.
 */
package com.net.network.gift;

import com.net.ApiInterface;
import com.net.model.gift.GiftListInfo;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class GiftListRequest extends RxRequest<GiftListInfo.Response, ApiInterface> {

    public GiftListRequest() {
        super(GiftListInfo.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<GiftListInfo.Response> loadDataFromNetwork() throws Exception {
        return getService().giftList();
    }

    @Override
    public String toString() {
        return "GiftListRequest{}";
    }
}
