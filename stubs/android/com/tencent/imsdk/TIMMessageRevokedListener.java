// Stand-in for Tencent IM (TIM v1 API): revoked-message listener.
package com.tencent.imsdk;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}
