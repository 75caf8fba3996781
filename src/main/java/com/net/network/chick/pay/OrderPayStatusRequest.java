/*
 * Queries the payment status of one order by passing the stored orderId directly as an argument to
 * the service's orderPayStatus call.
 */
package com.net.network.chick.pay;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.pay.OrderPayStatusResult;

import io.reactivex.Observable;

public class OrderPayStatusRequest extends RxRequest<OrderPayStatusResult.Response, ApiInterface> {
    private String orderId;

    public OrderPayStatusRequest(String orderId) {
        super(OrderPayStatusResult.Response.class, ApiInterface.class);
        this.orderId = orderId;
    }

    @Override
    protected String createCacheKey() {
        // toString is not overridden in this class, so the key is whatever the inherited toString
        // yields. It is not built from orderId here.
        return toString();
    }

    @Override
    protected Observable<OrderPayStatusResult.Response> loadDataFromNetwork() throws Exception {
        return getService().orderPayStatus(orderId);
    }
}
