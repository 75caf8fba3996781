/*
 * Requests one page of broadcast index data for a request type through
 * ApiInterface.broadcastIndex, giving an Observable of BroadcastIndexResult.Response. The
 * constructor hands the response and service classes to RxRequest, and the stored parameters pass
 * unchanged to the call.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.tab.BroadcastIndexResult;

import io.reactivex.Observable;

public class BroadcastIndexRequest extends RxRequest<BroadcastIndexResult.Response, ApiInterface> {

    private int reqType;
    private int page;
    private int size;

    public BroadcastIndexRequest(int reqType,int page,int size) {
        super(BroadcastIndexResult.Response.class, ApiInterface.class);
        this.reqType = reqType;
        this.page = page;
        this.size = size;
    }

    @Override
    protected String createCacheKey() {
        // The key is the toString text, so reqType 2, page 1, size 20 gives
        // AccountSmsRequest{reqType='2'page='1'size='20'}, distinct per parameter set.
        return toString();
    }

    @Override
    protected Observable<BroadcastIndexResult.Response> loadDataFromNetwork() throws Exception {
        return getService().broadcastIndex(reqType,page,size);
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "reqType='" + reqType +
                "'page='" + page +
                "'size='" + size +
               "'}";
    }
}
