// Stand-in for the ShanYan one-key login SDK (see OneKeyLoginManager).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
