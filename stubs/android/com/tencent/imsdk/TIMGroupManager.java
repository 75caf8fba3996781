// Stand-in for Tencent IM (TIM v1 API): group membership, kept by the stub server's IM relay.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Errors as the server gives them: 6014 not logged in, 10010 no such group, 10013 already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            cb.onError(Relay.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Relay.call("imJoin", d -> cb.onSuccess(), cb::onError, "user", user, "group", groupId, "reason", reason);
    }
}
