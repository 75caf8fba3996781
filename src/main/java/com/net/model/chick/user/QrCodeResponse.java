/*
 * Holds only a nullable action string, wrapped by Response for BaseResponse.
 */
package com.net.model.chick.user;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

public class QrCodeResponse {

    @Nullable
    public String action;

    public static class Response extends BaseResponse<QrCodeResponse> {
    }

}
