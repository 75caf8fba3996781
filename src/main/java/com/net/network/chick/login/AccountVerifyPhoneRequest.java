/*
 * Verifies the account's phone by posting the integer type and the code as JSON to
 * ApiInterface.accountVerifyPhone and expects an empty data response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountVerifyPhoneRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private int type;
    private String code = "";

    public AccountVerifyPhoneRequest(int type, String code) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.type = type;
        this.code = code;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", this.type);
        // For example, type 1 with code "5678" produces {"type":1,"code":"5678"}.
        body.put("code", this.code);
        return getService().accountVerifyPhone(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "type='" + type + '\'' +
                "code='" + code + '\'' +
                '}';
    }
}
