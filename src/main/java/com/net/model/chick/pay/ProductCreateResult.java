/*
 * Created order result with id, pay type and bridge data, wrapped by Response.
 */
package com.net.model.chick.pay;

import com.zenrilor.orc.http.response.BaseResponse;

public class ProductCreateResult {

    public long   orderId;
    public String payBridgeData;
    public int    payType;

    public static class Response extends BaseResponse<ProductCreateResult> {
    }

}
