/*
 * Profile data and account flags for one user, such as pay and juvenile password presence, a
 * no-password amount, wxUnionId and wxNickname, and real-name status; Response binds it to
 * BaseResponse.
 */
package com.net.model.chick.user;

import com.zenrilor.orc.http.response.BaseResponse;

public class ChickUserInfo {

    public String nickname;
    public String intro;
    public String avatar;
    public int userId;
    public String phone;
    public int category;
    public int type;
    public boolean hasPayPwd;
    public boolean hasJuvenilePwd;
    public int noPwdAmount;

    public String wxUnionId;
    public String wxNickname;

    public int gender;
    public String birthday;
    public boolean isRealName;
    public int rank;


    public static class Response extends BaseResponse<ChickUserInfo> {
    }
}
