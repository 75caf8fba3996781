/*
 * Holds a sig string and an update string; Response binds it to BaseResponse.
 */
package com.net.model.chick.tim;

import com.zenrilor.orc.http.response.BaseResponse;

public class UserSig {

    public String update;
    public String sig ;

    public static class Response extends BaseResponse<UserSig> {
    }
}
