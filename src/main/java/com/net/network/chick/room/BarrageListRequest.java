/*
 * Fetches the barrage messages of one content item for a window bounded by start and end. All
 * three ints go as separate arguments to barrageList, not as a JSON body.
 */
package com.net.network.chick.room;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.room.BarrageListResult;

import io.reactivex.Observable;

public class BarrageListRequest extends RxRequest<BarrageListResult.Response, ApiInterface> {
    private int contentId;

    private int start;
    private int end;

    public BarrageListRequest(int contentId,int start,int end) {
        super(BarrageListResult.Response.class, ApiInterface.class);
        this.contentId = contentId;
        this.start = start;
        this.end = end;
    }

    @Override
    protected String createCacheKey() {
        // Each window caches separately. For example, BarrageListRequest(5, 0, 100) yields the key
        // GetBarrageRequest{contentId='5'start='0'end='100'}.
        return toString();
    }

    @Override
    protected Observable<BarrageListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().barrageList(contentId,start,end);
    }

    @Override
    public String toString() {
        return "GetBarrageRequest{" +
                "contentId='" + contentId + "'" +
                "start='" + start+ "'"+
                "end='" + end + "'"+
                '}';
    }
}
