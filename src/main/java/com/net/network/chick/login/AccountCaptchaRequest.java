/*
 * Fetches a captcha from ApiInterface.accountCaptcha with no parameters and types the reply as
 * AccountCaptchaResult.Response.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.login.AccountCaptchaResult;

import io.reactivex.Observable;

public class AccountCaptchaRequest extends RxRequest<AccountCaptchaResult.Response, ApiInterface> {

    public AccountCaptchaRequest() {
        super(AccountCaptchaResult.Response.class, ApiInterface.class);
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<AccountCaptchaResult.Response> loadDataFromNetwork() throws Exception {
        return getService().accountCaptcha();
    }

    @Override
    public String toString() {
        return "AccountSmsRequest{" +
                '}';
    }
}
