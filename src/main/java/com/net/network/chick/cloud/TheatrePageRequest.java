/*
 * Loads one page of the theatre screen from ApiInterface.getTheatrePageResult; the constructor
 * turns the younger-audience flag into an int, and loadDataFromNetwork sends that int with the
 * page.
 */
package com.net.network.chick.cloud;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.cloud.TheatrePageResponse;

import io.reactivex.Observable;

public class TheatrePageRequest extends RxRequest<TheatrePageResponse.Response, ApiInterface> {
    private int isYounger;
    private int page;

    public TheatrePageRequest(boolean isYounger,int page) {
        super(TheatrePageResponse.Response.class, ApiInterface.class);
        // The boolean becomes 1 or 0 because the service takes an int. For example, true with page
        // 2 leads to getTheatrePageResult(1, 2).
        if (isYounger){
            this.isYounger=1;
        }else {
            this.isYounger=0;
        }
        this.page = page;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<TheatrePageResponse.Response> loadDataFromNetwork() throws Exception {
        return ((ApiInterface) getService()).getTheatrePageResult(isYounger,page);
    }
}
