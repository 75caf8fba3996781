/*
 * Posts the id of one announcement to api/publishAnnounce and expects an empty-data answer. The id
 * is both the only body field and the only variable part of the cache key.
 */
package com.net.network.chick.room;

import com.net.ApiInterface;
import com.zenrilor.orc.john.model.Empty_data;
import com.zenrilor.orc.http.retrofit.RxRequest;

import io.reactivex.Observable;

import org.json.JSONObject;

public class PublishAnnounceRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private final int id;

    public PublishAnnounceRequest(int id) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.id = id;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        // For id 5 the body text is {"id":5}, which the inherited createRequestBody turns into the
        // request body.
        JSONObject body = new JSONObject();
        body.put("id", id);
        return getService().publishAnnounce(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "PublishAnnounceRequest{id=" + id + "}";
    }
}
