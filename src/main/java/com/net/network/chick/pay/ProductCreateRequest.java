/*
 * Creates an order for a product. payType and productId are packed into a JSON body and sent
 * through productCreate. The reply is read as OrderBuyBroadcastResult.Response, the same type the
 * content purchase request uses.
 */
package com.net.network.chick.pay;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.pay.OrderBuyBroadcastResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class ProductCreateRequest extends RxRequest<OrderBuyBroadcastResult.Response, ApiInterface> {

    private final int payType;
    private final int productId;

    public ProductCreateRequest(int payType, int productId) {
        super(OrderBuyBroadcastResult.Response.class, ApiInterface.class);
        this.payType = payType;
        this.productId = productId;
    }

    @Override
    protected String createCacheKey() {
        // Example: payType 2 and productId 7 give the key
        // ProductCreateRequest{payType='2'productId='7'}. Both fields are final, so the key stays
        // fixed for the life of the instance.
        return toString();
    }

    @Override
    protected Observable<OrderBuyBroadcastResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payType", payType);
        jsonObject.put("productId", productId);
        return getService().productCreate(createRequestBody(jsonObject.toString()));
    }


    @Override
    public String toString() {
        return "ProductCreateRequest{" +
                "payType='" + payType + "'" +
                "productId='" + productId + "'" +
                '}';
    }
}
