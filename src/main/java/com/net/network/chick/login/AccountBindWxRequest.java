/*
 * Binds an account to a login by sending the given wxCode as a JSON body to
 * ApiInterface.bindWxAccount and expects an empty data response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountBindWxRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private String wxCode = "";

    public AccountBindWxRequest(String wxCode) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.wxCode = wxCode;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        // The body holds only one key. For example, wxCode "abc" is sent as {"wxCode":"abc"}.
        body.put("wxCode", this.wxCode);
        return getService().bindWxAccount(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "wxCode='" + wxCode + '\'' +
                '}';
    }
}
