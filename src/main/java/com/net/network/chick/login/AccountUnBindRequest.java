/*
 * Unbinds a login method from the account by posting the integer type as {"type":n} to
 * ApiInterface.accountUnBind and expects an empty data response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.Empty_data;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountUnBindRequest extends RxRequest<Empty_data.Response, ApiInterface> {

    private int type;

    public AccountUnBindRequest(int type) {
        super(Empty_data.Response.class, ApiInterface.class);
        this.type = type;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<Empty_data.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", this.type);
        return getService().accountUnBind(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "type='" + type + '\'' +
                '}';
    }
}
