/*
 * Basic user profile: a numeric id, nickname, avatar and an integer gender code.
 */
package com.net.model.user;

public class UserInfoBase {
    public int userId;
    public String nickname;
    public String avatar;
    public int gender;
}
