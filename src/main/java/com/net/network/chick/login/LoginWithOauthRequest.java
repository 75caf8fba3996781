/*
 * Completes an OAuth login by passing nickname, avatar and seqId to ApiInterface.loginWithOauth as
 * three separate arguments rather than as a JSON body.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.login.LoginWithOauthResult;

import io.reactivex.Observable;

public class LoginWithOauthRequest extends RxRequest<LoginWithOauthResult.Response, ApiInterface> {

    private String nickname = "";
    private String avatar = "";
    private long seqId;

    public LoginWithOauthRequest(String nickname, String avatar, long seqId) {
        super(LoginWithOauthResult.Response.class, ApiInterface.class);
        this.nickname = nickname;
        this.avatar = avatar;
        this.seqId = seqId;
    }

    @Override
    protected String createCacheKey() {
        return this.toString();
    }

    /**
     * Declared public while the other requests keep this override protected, so code outside the
     * class hierarchy can call it directly.
     */
    @Override
    public Observable<LoginWithOauthResult.Response> loadDataFromNetwork() throws Exception {
        return getService().loginWithOauth(this.nickname, this.avatar, this.seqId);
    }

    @Override
    public String toString() {
        return "LoginWithOauthRequest{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", seqId=" + seqId +
                '}';
    }
}
