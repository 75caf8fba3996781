/*
 * Fetches seat data for one broadcast by passing contentId directly as an argument to
 * broadcastSeat, not inside a JSON body.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.BroadcastSeatResult;

import io.reactivex.Observable;

public class BroadcastSeatRequest extends RxRequest<BroadcastSeatResult.Response, ApiInterface> {



    private int contentId;

    public BroadcastSeatRequest(int contentId) {
        super(BroadcastSeatResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // Example: contentId 8 gives the key BroadcastSeatRequest{contentId='8'}, so each
        // broadcast has its own cache entry.
        return toString();
    }

    @Override
    protected Observable<BroadcastSeatResult.Response> loadDataFromNetwork() throws Exception {
        return getService().broadcastSeat(contentId);
    }

    @Override
    public String toString() {
        return "BroadcastSeatRequest{" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
