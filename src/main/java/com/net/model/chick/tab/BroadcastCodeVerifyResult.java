/*
 * Fields for a broadcast code check result: a pass flag, a message, a numeric reason and an
 * optional action string; Response binds it to BaseResponse.
 */
package com.net.model.chick.tab;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

public class BroadcastCodeVerifyResult {

    @Nullable
    public String action;
    public boolean pass;
    public String message;
    public int reason;

    public static class Response extends BaseResponse<BroadcastCodeVerifyResult> {
    }
}
