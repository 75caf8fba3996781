/*
 * Loads wallet balance data as an RxJava Observable of MyBalanceResult.Response through the
 * service's myWallet call. It takes no parameters, so each instance makes the same call.
 */
package com.net.network.chick.pay;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.pay.MyBalanceResult;

import io.reactivex.Observable;

public class MyWalletRequest extends RxRequest<MyBalanceResult.Response, ApiInterface> {


    public MyWalletRequest() {
        super(MyBalanceResult.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        // The key is always the constant text MyWalletRequest{}, so every instance shares one
        // cache entry.
        return toString();
    }

    @Override
    protected Observable<MyBalanceResult.Response> loadDataFromNetwork() throws Exception {
        return getService().myWallet();
    }


    @Override
    public String toString() {
        return "MyWalletRequest{" +
                '}';
    }
}
