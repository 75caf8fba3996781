// Stand-in for Tencent IM (TIM v1 API): the listeners of a login.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;
    TIMRefreshListener refreshListener;
    TIMGroupEventListener groupEventListener;
    TIMMessageRevokedListener messageRevokedListener;
    TIMMessageReceiptListener messageReceiptListener;
    boolean autoReportDisabled;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connectionListener = l;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        refreshListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupEventListener = l;
        return this;
    }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) {
        messageRevokedListener = l;
        return this;
    }

    public TIMUserConfig setMessageReceiptListener(TIMMessageReceiptListener l) {
        messageReceiptListener = l;
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disable) {
        autoReportDisabled = disable;
        return this;
    }
}
