/*
 * Looks up several users in one GET api/userBasicInfo call, sending the id list as a single
 * comma-joined query value.
 */
package com.net.network.chick.user;

import com.net.ApiInterface;
import com.net.model.user.UserBasicInfo;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

import java.util.List;

public class UserBasicInfoRequest extends RxRequest<UserBasicInfo.Response, ApiInterface> {

    private final List<Integer> ids;

    public UserBasicInfoRequest(List<Integer> ids) {
        super(UserBasicInfo.Response.class, ApiInterface.class);
        this.ids = ids;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<UserBasicInfo.Response> loadDataFromNetwork() throws Exception {
        StringBuilder s = new StringBuilder();
        // A comma is added only once s is non-empty, so [3, 7, 9] becomes "3,7,9". An empty list
        // sends ids with an empty value, and a null element appears as "null".
        for (Integer id : ids) s.append(s.length() == 0 ? "" : ",").append(id);
        return getService().userBasicInfo(s.toString());
    }

    @Override
    public String toString() {
        return "UserBasicInfoRequest{" + ids + "}";
    }
}
