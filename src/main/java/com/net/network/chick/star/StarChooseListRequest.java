/*
 * Fetches one page of a star choice list of the given type over the network and emits it as an
 * RxJava Observable of StarChooseListResult.Response. Page and type come from the constructor,
 * while the page size stays fixed.
 */
package com.net.network.chick.star;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.star.StarChooseListResult;

import io.reactivex.Observable;

public class StarChooseListRequest extends RxRequest<StarChooseListResult.Response, ApiInterface> {

    private int page = 1;
    /**
     * Fixed at 15 items per page, because no constructor or setter changes it.
     */
    private int pageSize = 15;
    private String listType;


    public StarChooseListRequest(int page, String listType) {
        super(StarChooseListResult.Response.class, ApiInterface.class);
        this.page = page;
        this.listType = listType;
    }


    @Override
    protected String createCacheKey() {
        return toString();
    }


    @Override
    protected Observable<StarChooseListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().getStarChooseList(page, pageSize, listType);
    }

}
