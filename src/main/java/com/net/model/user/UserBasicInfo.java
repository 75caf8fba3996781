/*
 * Wraps a list of UserInfo entries, which starts empty rather than null.
 */
package com.net.model.user;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserBasicInfo {

    public List<UserInfo> users = new ArrayList<>();

    public static class Response extends BaseResponse<UserBasicInfo> {
    }

}
