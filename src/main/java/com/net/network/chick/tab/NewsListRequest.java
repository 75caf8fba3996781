/*
 * Fetches a batch of news items, starting from a caller-given id with a caller-given size, and
 * emits the result as an Observable.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.tab.NewsListResult;

import io.reactivex.Observable;

/**
 * @Description: 资讯列表
 */
public class NewsListRequest extends RxRequest<NewsListResult.Response, ApiInterface> {
    private int nextStartId;
    private int size;

    /**
     * Neither value is checked, so zero or negative numbers reach newsList unchanged.
     */
    public NewsListRequest(int nextStartId,int size) {
        super(NewsListResult.Response.class, ApiInterface.class);
        this.nextStartId = nextStartId;
        this.size = size;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<NewsListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().newsList(nextStartId, size);
    }

    /**
     * The cache key text holds both values, so each start id and size pair gets its own key.
     */
    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "nextStartId='" + nextStartId + "'" +
                "size='" + size + "'" +
                "}";
    }
}
