/*
 * Reports the user's balance in fen, so 250 means 2.50 yuan, next to a cash integer.
 */
package com.net.model.chick.pay;

import com.zenrilor.orc.http.response.BaseResponse;

public class MyBalanceResult {

    /**
     * 余额(分)。1元 = 100分
     */
    public int balance;
    public int cash;
    public static class Response extends BaseResponse<MyBalanceResult> {

    }
}
