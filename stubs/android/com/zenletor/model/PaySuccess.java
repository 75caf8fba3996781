// Stand-in (with com.zenletor.PayManager): the pay sheet closed for this order; it says nothing of payment.
package com.zenletor.model;

public class PaySuccess {
    public final String orderSn;

    public PaySuccess(String orderSn) {
        this.orderSn = orderSn;
    }
}
