// Stand-in (with com.zenletor.PayManager): why the pay wrapper could not start a payment.
package com.zenletor.model;

public class PayFailure {
    public final int err_code;
    public final String err_msg;

    public PayFailure(int err_code, String err_msg) {
        this.err_code = err_code;
        this.err_msg = err_msg;
    }
}
