/*
 * Searches theatres by passing a keyword unchanged to ApiInterface.getSearchResult and typing the
 * result as SearchTheatreListResponse.Response.
 */
package com.net.network.chick.cloud;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.cloud.SearchTheatreListResponse;

import io.reactivex.Observable;

public class SearchTheatreListRequest extends RxRequest<SearchTheatreListResponse.Response, ApiInterface> {
    public String keyWord;

    public SearchTheatreListRequest(String keyWord) {
        super(SearchTheatreListResponse.Response.class, ApiInterface.class);
        this.keyWord = keyWord;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<SearchTheatreListResponse.Response> loadDataFromNetwork() throws Exception {
        // The keyword is not checked here, so a null or empty value reaches the service as it is.
        return ((ApiInterface) getService()).getSearchResult(keyWord);
    }
}
