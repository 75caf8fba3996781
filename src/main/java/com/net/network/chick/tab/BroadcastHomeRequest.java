/*
 * Requests one page of broadcast home data for a category through ApiInterface.broadcastHome,
 * giving an Observable of BroadcastHomeResult.Response. The constructor hands the response and
 * service classes to RxRequest, and the three stored parameters go unchanged to the service call.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.tab.BroadcastHomeResult;

import io.reactivex.Observable;

public class BroadcastHomeRequest extends RxRequest<BroadcastHomeResult.Response, ApiInterface> {

    private int categoryId;
    private int page;
    private int size;

    public BroadcastHomeRequest(int categoryId,int page,int size) {
        super(BroadcastHomeResult.Response.class, ApiInterface.class);
        this.categoryId = categoryId;
        this.page = page;
        this.size = size;
    }

    @Override
    protected String createCacheKey() {
        // The key comes from toString, so categoryId 3, page 1, size 20 gives
        // AccountSmsRequest{categoryId='3'page='1'size='20'}, changing with every parameter.
        return toString();
    }

    @Override
    protected Observable<BroadcastHomeResult.Response> loadDataFromNetwork() throws Exception {
        return getService().broadcastHome(categoryId,page,size);
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "categoryId='" + categoryId +
                "'page='" + page +
                "'size='" + size +
               "'}";
    }
}
