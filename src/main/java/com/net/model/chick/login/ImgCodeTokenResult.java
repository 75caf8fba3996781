/*
 * Token and URL payload for an image code, wrapped by the nested Response.
 */
package com.net.model.chick.login;

import com.zenrilor.orc.http.response.BaseResponse;

public class ImgCodeTokenResult {

    public String token;
    public String url;

    public static class Response extends BaseResponse<ImgCodeTokenResult> {
    }
}
