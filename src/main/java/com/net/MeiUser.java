package com.net;

import com.net.model.chick.user.ChickUserInfo;

/**
 * The signed-in user's profile as the screens show it; filled from the server's ChickUserInfo.
 */
public class MeiUser {

    private static final MeiUser shared = new MeiUser();

    public int userId;
    public String nickname;
    public int gender;
    public String phone;
    public String avatar;
    public String birthday;
    public String intro;
    public String wxUnionId;
    public String wxNickname;

    public static MeiUser getSharedUser() {
        return shared;
    }

    /** Copies the profile from a server answer; null clears it. */
    public static void update(ChickUserInfo info) {
        shared.userId = info == null ? 0 : info.userId;
        shared.nickname = info == null ? null : info.nickname;
        shared.gender = info == null ? 0 : info.gender;
        shared.phone = info == null ? null : info.phone;
        shared.avatar = info == null ? null : info.avatar;
        shared.birthday = info == null ? null : info.birthday;
        shared.intro = info == null ? null : info.intro;
        shared.wxUnionId = info == null ? null : info.wxUnionId;
        shared.wxNickname = info == null ? null : info.wxNickname;
    }
}
