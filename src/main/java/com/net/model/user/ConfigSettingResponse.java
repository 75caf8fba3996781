/*
 * Server reply holding user configuration as a string-to-string map that may be null; the nested
 * Response is the BaseResponse subclass typed to this class.
 */
package com.net.model.user;

import androidx.annotation.Nullable;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.HashMap;

public class ConfigSettingResponse {
    @Nullable
    public HashMap<String, String> config;

    public static class Response extends BaseResponse<ConfigSettingResponse> {
    }
}
