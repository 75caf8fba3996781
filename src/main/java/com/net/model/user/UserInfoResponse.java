/*
 * Holds the list of users in a server reply; the list starts out empty rather than null, and
 * Response is the BaseResponse subclass typed to this class.
 */
package com.net.model.user;

import com.zenrilor.orc.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse {
    public List<UserInfo> users = new ArrayList<>();

    public static class Response extends BaseResponse<UserInfoResponse> {
    }
}
