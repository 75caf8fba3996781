/*
 * Loads the details of one broadcast by passing contentId directly to the broadcastDetail service
 * call.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.BroadcastDetailResult;

import io.reactivex.Observable;

public class BroadcastDetailRequest extends RxRequest<BroadcastDetailResult.Response, ApiInterface> {
    private int contentId;

    public BroadcastDetailRequest(int contentId) {
        super(BroadcastDetailResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // The key depends on contentId alone. For example, contentId 12 yields a key ending in
        // contentId='12'}, so repeat requests for the same broadcast share it.
        return toString();
    }

    @Override
    protected Observable<BroadcastDetailResult.Response> loadDataFromNetwork() throws Exception {
        return getService().broadcastDetail(contentId);
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
