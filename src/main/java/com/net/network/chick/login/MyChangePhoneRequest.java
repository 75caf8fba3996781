/*
 * Changes the account phone by posting reqId, code and the new phone as a JSON body to
 * ApiInterface.myChangePhone and expects an empty data response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class MyChangePhoneRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    /**
     * Identifier that the caller supplies and that is sent unchanged under the key reqId.
     */
    private String reqId = "";
    private String code = "";
    private String phone = "";

    public MyChangePhoneRequest(String reqId, String code, String phone) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.reqId = reqId;
        this.code = code;
        this.phone = phone;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("reqId", this.reqId);
        body.put("code", this.code);
        body.put("phone", this.phone);
        return getService().myChangePhone(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "reqId='" + reqId + '\'' +
                "code='" + code + '\'' +
                "phone='" + phone + '\'' +
                '}';
    }
}
