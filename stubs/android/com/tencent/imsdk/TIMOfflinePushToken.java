// Stand-in for Tencent IM (TIM v1 API): the offline-push token handed to IM.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    public final long bussid;
    public final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }
}
