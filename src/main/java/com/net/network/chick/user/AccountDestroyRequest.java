/*
 * Calls POST api/accountDestroy with no body parameter, which Retrofit sends as an empty body, and
 * expects an Empty_data.Response. With no arguments, toString() is constant, so every instance has
 * the same cache key.
 */
package com.net.network.chick.user;

import com.net.ApiInterface;
import com.zenrilor.orc.john.model.Empty_data;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class AccountDestroyRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    public AccountDestroyRequest() {
        super(Empty_data.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        return getService().accountDestroy();
    }

    @Override
    public String toString() {
        return "AccountDestroyRequest{}";
    }
}
