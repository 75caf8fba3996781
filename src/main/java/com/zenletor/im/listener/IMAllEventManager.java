/*
 * Implements seven IM listener interfaces with empty methods, so a screen's subclass overrides
 * only the events it handles. IMExt's bindEventLifecycle adds the instance to TIMManager as a
 * message listener and to its own bound set until the owner reaches ON_DESTROY. From that set,
 * handSentMessage feeds the user's own sent messages into onNewMessages, and
 * handConversationChanges feeds onRefreshConversation.
 */
package com.zenletor.im.listener;

import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageLocator;
import com.tencent.imsdk.TIMMessageReceipt;
import com.tencent.imsdk.TIMMessageReceiptListener;
import com.tencent.imsdk.TIMMessageRevokedListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserStatusListener;

import java.util.List;

/**
 * All IM events in one listener; screens subclass it and override what they need (Java, so that
 * overrides may take List or MutableList).
 */
public class IMAllEventManager implements TIMMessageListener, TIMUserStatusListener, TIMConnListener, TIMRefreshListener,
        TIMGroupEventListener, TIMMessageRevokedListener, TIMMessageReceiptListener {

    /** Returning true stops the messages from reaching later listeners. */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Returning false keeps handSentMessage passing a sent message on to the next bound
        // listener, in binding order.
        return false;
    }

    @Override
    public void onForceOffline() {
    }

    @Override
    public void onUserSigExpired() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int code, String desc) {
    }

    @Override
    public void onWifiNeedAuth(String name) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
    }

    @Override
    public void onRecvReceipt(List<TIMMessageReceipt> receipts) {
    }
}
