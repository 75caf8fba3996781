package com.net;

import com.net.model.chick.user.ChickUserInfo;
import com.net.network.chick.user.MyProfileRequest;
import com.zenrilor.init.BaseApp;
import com.zenrilor.orc.callback.Callback;
import com.zenrilor.orc.http.exception.RxThrowable;
import com.zenrilor.orc.http.listener.RequestListener;

/**
 * The signed-in user's profile as the screens show it; filled from the server's ChickUserInfo.
 */
public class MeiUser {

    /** Kotlin callers read it as a field (sharedUser), others call getSharedUser(). */
    public static final MeiUser sharedUser = new MeiUser();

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
        return sharedUser;
    }

    /** Copies the profile from a server answer; null clears it. */
    public static void update(ChickUserInfo info) {
        sharedUser.userId = info == null ? 0 : info.userId;
        sharedUser.nickname = info == null ? null : info.nickname;
        sharedUser.gender = info == null ? 0 : info.gender;
        sharedUser.phone = info == null ? null : info.phone;
        sharedUser.avatar = info == null ? null : info.avatar;
        sharedUser.birthday = info == null ? null : info.birthday;
        sharedUser.intro = info == null ? null : info.intro;
        sharedUser.wxUnionId = info == null ? null : info.wxUnionId;
        sharedUser.wxNickname = info == null ? null : info.wxNickname;
    }

    /** Loads the signed-in user's profile into the shared user; the callback gets the answer, or null when none came. */
    public static void resetUser(Callback<ChickUserInfo.Response> callback) {
        BaseApp.getInstance().getSpiceHolder().getApiSpiceMgr().execute(new MyProfileRequest(), new RequestListener<ChickUserInfo.Response>() {
            @Override
            public void onRequestSuccess(ChickUserInfo.Response result) {
                if (result.isSuccess()) update(result.data);
                if (callback != null) callback.onCallback(result);
            }

            @Override
            public void onRequestFailure(RxThrowable throwable) {
                if (callback != null) callback.onCallback(null);
            }
        });
    }
}
