/*
 * Posts a single code as {"code":...} to ApiInterface.myValidOldPhone and parses the reply as a
 * ValidOldPhoneResult.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.login.ValidOldPhoneResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class MyValidOldPhoneRequest extends RxRequest<ValidOldPhoneResult.Response, ApiInterface> {

    private String code = "";

    /**
     * The constructor's captcha argument is stored as code and sent under the JSON key code.
     */
    public MyValidOldPhoneRequest(String captcha) {
        super(ValidOldPhoneResult.Response.class, ApiInterface.class);
        this.code = captcha;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<ValidOldPhoneResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", this.code);
        return getService().myValidOldPhone(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "code='" + code + '\'' +
                '}';
    }
}
