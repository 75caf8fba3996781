/*
 * Fetches GET api/appPreload and parses the answer as an AppPreloadResult.Response. With no
 * arguments, toString() is constant, so every instance has the same cache key.
 */
package com.net.network.chick.update;

import com.net.ApiInterface;
import com.net.model.chick.update.AppPreloadResult;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class AppPreloadRequest extends RxRequest<AppPreloadResult.Response, ApiInterface> {

    public AppPreloadRequest() {
        super(AppPreloadResult.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<AppPreloadResult.Response> loadDataFromNetwork() throws Exception {
        return getService().appPreload();
    }

    @Override
    public String toString() {
        return "AppPreloadRequest{}";
    }
}
