/*
 * Wraps GET api/coinList in an RxRequest: loadDataFromNetwork calls coinList() on the service, and
 * the answer is parsed as CoinListResult.Response. The cache key is the constant toString(), so
 * every instance shares one key.
 */
package com.net.network.chick.pay;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.pay.CoinListResult;

import io.reactivex.Observable;

/**
 * Fetches the coin products that can be bought.
 */
public class CoinListRequest extends RxRequest<CoinListResult.Response, ApiInterface> {

    public CoinListRequest() {
        super(CoinListResult.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<CoinListResult.Response> loadDataFromNetwork() throws Exception {
        return getService().coinList();
    }

    @Override
    public String toString() {
        return "CoinListRequest{}";
    }
}
