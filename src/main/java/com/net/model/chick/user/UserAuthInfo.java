/*
 * Holds userId, status and roleId, which starts as an empty string; Response wraps it.
 */
package com.net.model.chick.user;

import com.zenrilor.orc.http.response.BaseResponse;

//获取实名状态信息
public class UserAuthInfo {

    public int userId;
    public int status;
    public String roleId="";



    public static class Response extends BaseResponse<UserAuthInfo>{

    }

}
