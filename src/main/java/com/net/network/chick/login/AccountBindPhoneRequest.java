/*
 * Binds a phone number to the account. loadDataFromNetwork posts the verification code and phone
 * as a JSON body to ApiInterface.accountBindPhone and expects an empty data response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountBindPhoneRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private String code = "";
    private String phone = "";

    public AccountBindPhoneRequest(String code, String phone) {
        super(Empty_data.Response.class, ApiInterface.class);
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
        body.put("code", this.code);
        body.put("phone", this.phone);
        // The JSON text is passed through the inherited createRequestBody before the service call,
        // so {"code":"1234","phone":"..."} becomes the request body.
        return getService().accountBindPhone(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "code='" + code + '\'' +
                "phone='" + phone + '\'' +
                '}';
    }
}
