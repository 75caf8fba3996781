/*
 * Carries reqId, the verification request number, with Response giving BaseResponse a concrete
 * type.
 */
package com.net.model.chick.login;

import com.zenrilor.orc.http.response.BaseResponse;

public class ValidOldPhoneResult {

    /**
     * 校验单号。
     */
    public String reqId;

    public static class Response extends BaseResponse<ValidOldPhoneResult> {

    }
}
