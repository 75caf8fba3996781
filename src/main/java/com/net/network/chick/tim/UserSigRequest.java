/*
 * Fetches GET api/userSig as a UserSig.Response. It takes no arguments, so its constant toString()
 * gives every instance the same cache key.
 */
package com.net.network.chick.tim;

import com.net.ApiInterface;
import com.net.model.chick.tim.UserSig;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class UserSigRequest extends RxRequest<UserSig.Response, ApiInterface> {

    public UserSigRequest() {
        super(UserSig.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<UserSig.Response> loadDataFromNetwork() throws Exception {
        return getService().userSig();
    }

    @Override
    public String toString() {
        return "UserSigRequest{}";
    }
}
