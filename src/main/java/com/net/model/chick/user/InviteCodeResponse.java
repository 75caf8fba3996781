/*
 * Same shape as BroadcastCodeVerifyResult, except that message is also marked nullable; pass and
 * reason default to false and 0 when unset.
 */
package com.net.model.chick.user;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

public class InviteCodeResponse {

    /**
     * action : null
     * pass : false
     * message : null
     * reason : 0
     */

    @Nullable
    public String action;
    public boolean pass;
    @Nullable
    public String message;
    public int reason;

    public static class Response extends BaseResponse<InviteCodeResponse> {
    }

}
