/*
 * Returns an order's id and current pay status, using the same status codes as
 * OrderBuyBroadcastResult.
 */
package com.net.model.chick.pay;

import com.zenrilor.orc.http.response.BaseResponse;

public class OrderPayStatusResult {
    /**
     * 订单号
     */
    public String orderId;

    /**
     * 订单状态 0:未支付 1: 支付中 2:支付成功 -1:支付失败
     */
    public int payStatus;

    public static class Response extends BaseResponse<OrderPayStatusResult> {

    }
}
