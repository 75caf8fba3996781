/*
 * Adds isReg and ifPerfect to Oauth_Connect; the nested Response wraps it for the HTTP layer.
 */
package com.net.model.chick.login;

import com.zenrilor.orc.http.response.BaseResponse;
import com.zenrilor.orc.john.model.Oauth_Connect;

public class OauthConnectResult extends Oauth_Connect {

    public int     isReg;
    public boolean ifPerfect;

    public static class Response extends BaseResponse<OauthConnectResult> {
    }
}
