/*
 * Wraps upload credentials in a nested Auth object; Response binds it to BaseResponse.
 */
package com.net.model.chick.upload;

import com.zenrilor.orc.http.response.BaseResponse;

public class UploadToken {

    public Auth auth;

    public static class Auth {
        /**
         * Starts as an empty string, so an unset field reads as "" rather than null.
         */
        public String token = "";
        public String key = "";
        public String url = "";
    }

    public static class Response extends BaseResponse<UploadToken> {
    }

}
