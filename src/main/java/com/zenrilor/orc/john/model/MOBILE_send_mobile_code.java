package com.zenrilor.orc.john.model;

import com.zenrilor.orc.http.response.BaseResponse;

/**
 * The answer to a request for an SMS code.
 */
public class MOBILE_send_mobile_code {

    public static class Response extends BaseResponse<MOBILE_send_mobile_code> {

    }
}
