// Stand-in for the ShanYan one-key login SDK (a carrier sign-in service that can't be had here):
// it always refuses, so the app falls back to its SMS login.
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int REFUSED = 1023;
    private static final String REASON = "{\"innerDesc\":\"one-key login is not available\"}";

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setActionListener(ActionListener listener) {
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(REFUSED, REASON);
    }

    public void openLoginAuth(boolean finish, OpenLoginAuthListener open, OneKeyLoginListener login) {
        open.getOpenLoginAuthStatus(REFUSED, REASON);
    }

    public void finishAuthActivity() {
    }
}
