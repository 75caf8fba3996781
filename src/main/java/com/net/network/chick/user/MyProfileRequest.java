/*
 * Fetches the signed-in user's ChickUserInfo from GET api/myProfile. MeiUser.resetUser runs this
 * request and copies the data into MeiUser.sharedUser only when the answer reports success. The
 * constant toString() gives all instances one cache key.
 */
package com.net.network.chick.user;

import com.net.ApiInterface;
import com.net.model.chick.user.ChickUserInfo;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

public class MyProfileRequest extends RxRequest<ChickUserInfo.Response, ApiInterface> {

    /** The signed-in user's own profile. */
    public MyProfileRequest() {
        super(ChickUserInfo.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<ChickUserInfo.Response> loadDataFromNetwork() throws Exception {
        return getService().myProfile();
    }

    @Override
    public String toString() {
        return "MyProfileRequest{}";
    }
}
