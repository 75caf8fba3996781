package com.zenrilor.orc.john.model;

import com.zenrilor.orc.http.response.BaseResponse;

/**
 * An answer that carries no data.
 */
public class Empty_data {

    public static class Response extends BaseResponse<Empty_data> {

    }
}
