/*
 * Lists the coin products offered for purchase as a nullable list of CoinBean, with Response
 * wrapping it in BaseResponse.
 */
package com.net.model.chick.pay;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.List;

/**
 * 获取指鼠币
 */
public class CoinListResult {
    public static class Response extends BaseResponse<CoinListResult> {

    }

    @Nullable
    public List<CoinBean> products;
}
