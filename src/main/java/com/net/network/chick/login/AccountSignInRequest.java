/*
 * Signs the user in by one of three methods chosen by type and posts a JSON body to
 * ApiInterface.accountSignIn. The two-argument constructor fills token and the three-argument one
 * fills phone and code. loadDataFromNetwork then reads type to decide which of those fields to
 * send.
 */
package com.net.network.chick.login;

import com.zenrilor.orc.http.retrofit.RxRequest;
import com.net.ApiInterface;
import com.net.model.chick.login.LoginWithOauthResult;

import io.reactivex.Observable;

import org.json.JSONObject;

public class AccountSignInRequest extends RxRequest<LoginWithOauthResult.Response, ApiInterface> {

    private int type;           //1：闪验 2：微信 3：短信
    private String phone = "";
    private String code = "";
    /**
     * Holds either the flash token or the wxCode, and the JSON key it is sent under depends on
     * type.
     */
    private String token = "";

    public AccountSignInRequest(int type, String flashToken) {
        super(LoginWithOauthResult.Response.class, ApiInterface.class);
        this.type = type;
        this.token = flashToken;
    }

    public AccountSignInRequest(int type, String phone, String code) {
        super(LoginWithOauthResult.Response.class, ApiInterface.class);
        this.type = type;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    protected Observable<LoginWithOauthResult.Response> loadDataFromNetwork() throws Exception {
        JSONObject body = new JSONObject();
        body.put("type", this.type);
        // Type 1 sends the token as flashToken, type 2 sends it as wxCode, and type 3 sends phone
        // and code. Any other type sends only the type. For example, type 2 with token "abc" gives
        // {"type":2,"wxCode":"abc"}.
        if (this.type == 1) {
            body.put("flashToken", this.token);
        } else if (this.type == 2) {
            body.put("wxCode", this.token);
        } else if (this.type == 3) {
            body.put("phone", this.phone);
            body.put("code", this.code);
        }

        return getService().accountSignIn(createRequestBody(body.toString()));
    }

    @Override
    public String toString() {
        return "AccountSignInRequest{" +
                "type='" + type + '\'' +
                "phone='" + phone + '\'' +
                "code='" + code + '\'' +
                "token='" + token + '\'' +
                '}';
    }
}
