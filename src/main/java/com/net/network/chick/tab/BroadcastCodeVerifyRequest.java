/*
 * Sends a broadcast id and a code to the server as a JSON body for verification, and emits the
 * server's answer as an Observable. The constructor only stores both values, and
 * loadDataFromNetwork builds the body when the inherited request logic asks for data.
 */
package com.net.network.chick.tab;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.tab.BroadcastCodeVerifyResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class BroadcastCodeVerifyRequest extends RxRequest<BroadcastCodeVerifyResult.Response, ApiInterface> {

    private int broadcastId;
    private String code;

    public BroadcastCodeVerifyRequest(int broadcastId, String code) {
        super(BroadcastCodeVerifyResult.Response.class, ApiInterface.class);
        this.broadcastId = broadcastId;
        this.code = code;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<BroadcastCodeVerifyResult.Response> loadDataFromNetwork() throws Exception {

        // Both fields go into one JSON object whose text becomes the request body. JSONObject.put
        // drops the name entirely when the value is null, so a null code is left out of the body.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("broadcastId", broadcastId);
        jsonParam.put("code", code);

        return getService().broadcastCodeVerify(createRequestBody(jsonParam.toString()));
    }

    /**
     * The cache key text includes both fields, so requests differ in key whenever the id or the
     * code differs.
     */
    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "broadcastId='" + broadcastId + "'" +
                "code='" + code + "'" +
                "}";
    }
}
