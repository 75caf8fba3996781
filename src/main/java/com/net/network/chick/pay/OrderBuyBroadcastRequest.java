/*
 * Submits a purchase order for a piece of content. The three ints given to the constructor are
 * written into a JSON object and serialized. The text is wrapped by the inherited
 * createRequestBody and sent through orderBuyBroadcast, and the reply is read as
 * OrderBuyBroadcastResult.Response.
 */
package com.net.network.chick.pay;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.pay.OrderBuyBroadcastResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class OrderBuyBroadcastRequest extends RxRequest<OrderBuyBroadcastResult.Response, ApiInterface> {

    private final int payType;
    private final int contentId;
    private final int contentType;

    /**
     * The parameter order is payType, contentType, contentId, unlike the field order. All three
     * are ints, so passing the ids in the wrong order still compiles.
     */
    public OrderBuyBroadcastRequest(int payType, int contentType, int contentId) {
        super(OrderBuyBroadcastResult.Response.class, ApiInterface.class);
        this.payType = payType;
        this.contentType = contentType;
        this.contentId = contentId;
    }

    @Override
    protected String createCacheKey() {
        // Instances with equal field values share a key. For example, (1, 2, 30) gives
        // ProductCreateRequest{payType='1'contentType='2'contentId='30'}.
        return toString();
    }

    @Override
    protected Observable<OrderBuyBroadcastResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payType", payType);
        jsonObject.put("contentType", contentType);
        jsonObject.put("contentId", contentId);
        return getService().orderBuyBroadcast(createRequestBody(jsonObject.toString()));
    }


    @Override
    public String toString() {
        return "ProductCreateRequest{" +
                "payType='" + payType + "'" +
                "contentType='" + contentType + "'" +
                "contentId='" + contentId + "'" +
                '}';
    }
}
