/*
 * Loads one page of the home broadcast index, filtered by a younger-mode flag, and emits it as an
 * Observable of HomePageResponse.Response.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.home.HomePageResponse;

import io.reactivex.Observable;

public class HomePageRequest extends RxRequest<HomePageResponse.Response, ApiInterface> {

    private int isYounger;
    private int page;

    public HomePageRequest(boolean isYounger, int page) {
        super(HomePageResponse.Response.class, ApiInterface.class);
        // The boolean is stored as 1 or 0 because the service call takes an int flag; for example,
        // true becomes 1.
        if (isYounger) {
            this.isYounger = 1;
        } else {
            this.isYounger = 0;
        }
        this.page = page;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<HomePageResponse.Response> loadDataFromNetwork() throws Exception {
        return getService().broadcastIndex(isYounger, page);
    }

    /**
     * Both values appear in this text, so page 2 in younger mode gets a different cache key from
     * page 2 outside it.
     */
    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "isYounger='" + isYounger + "'" +
                "page='" + page + "'" +
                "}";
    }
}
