/*
 * Asks the server to send an SMS code to a phone, optionally with a captcha id and answer, by
 * posting a JSON body to ApiInterface.accountSms and parsing a MOBILE_send_mobile_code response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;
import com.net.ApiInterface;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountSmsRequest extends RxRequest<MOBILE_send_mobile_code.Response, ApiInterface> {

    private int type;
    private String phone;
    private String captchaId;
    private String captchaCode;

    /**
     * This constructor leaves captchaId and captchaCode null.
     */
    public AccountSmsRequest(int type, String phone) {
        super(MOBILE_send_mobile_code.Response.class, ApiInterface.class);
        this.type = type;
        this.phone = phone;
    }

    public AccountSmsRequest(int type, String phone, String captchaId, String captchaCode) {
        super(MOBILE_send_mobile_code.Response.class, ApiInterface.class);
        this.type = type;
        this.phone = phone;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<MOBILE_send_mobile_code.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", this.type);
        body.put("phone", this.phone);
        // org.json removes a key when it is given a null value, so a request built without a
        // captcha sends only type and phone.
        body.put("captchaId", this.captchaId);
        body.put("captchaCode", this.captchaCode);
        return getService().accountSms(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                "type='" + type + '\'' +
                "phone='" + phone + '\'' +
                "captchaId='" + captchaId + '\'' +
                "captchaCode='" + captchaCode + '\'' +
                '}';
    }
}
