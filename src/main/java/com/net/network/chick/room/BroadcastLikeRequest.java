/*
 * Likes a broadcast by posting a JSON body that holds only contentId through broadcastLike. The
 * reply is read as BroadcastLikeResult.Response.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.BroadcastLikeResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class BroadcastLikeRequest extends RxRequest<BroadcastLikeResult.Response, ApiInterface> {
    private int contentId;

    public BroadcastLikeRequest(int contentId) {
        super(BroadcastLikeResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // Repeated likes of the same broadcast produce identical keys, since contentId is the only
        // field toString includes.
        return toString();
    }

    @Override
    protected Observable<BroadcastLikeResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", contentId);
        return getService().broadcastLike(createRequestBody(jsonObject.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
