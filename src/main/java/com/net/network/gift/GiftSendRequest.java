/*
 * Sends a given number of a gift to a piece of content and emits the resulting gift info as an
 * Observable. The four constructor values are packed into one JSON body when the network load
 * runs.
 */
package com.net.network.gift;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.gift.GiftInfoResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class GiftSendRequest extends RxRequest<GiftInfoResult.Response, ApiInterface> {

    private int giftId;
    private int contentId;//内容Id
    private int contentType;
    private int number;//礼物数量

    /**
     * Argument order differs from field order: number comes third and contentType last. For
     * example, (5, 100, 2, 1) sends giftId 5, contentId 100, number 2 and contentType 1.
     */
    public GiftSendRequest(int giftId,int contentId, int number, int contentType) {
        super(GiftInfoResult.Response.class, ApiInterface.class);
        this.giftId = giftId;
        this.contentId = contentId;
        this.number = number;
        this.contentType = contentType;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<GiftInfoResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("giftId", giftId);
        jsonParam.put("contentId", contentId);
        jsonParam.put("number", number);
        jsonParam.put("contentType", contentType);

        return getService().giftSend(createRequestBody(jsonParam.toString()));
    }

    /**
     * The text is constant, so every instance yields the same cache key whatever its values.
     */
    @Override
    public String toString() {
        return "GiftSendRequest";
    }

}
