// Stand-in for Tencent IM (TIM v1 API): a C2C or group conversation kept by the stub server's IM relay.
package com.tencent.imsdk;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            cb.onError(Relay.NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.sender = user;
        msg.conversation = this;
        Relay.call("imSend", d -> {
            msg.msgId = d.get("msgId").getAsString();
            msg.seq = d.get("seq").getAsLong();
            msg.time = d.get("time").getAsLong();
            cb.onSuccess(msg);
        }, cb::onError, "user", user, "type", type.name(), "to", peer, "data", msg.payload());
    }

    /** Up to count messages before lastMsg (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            cb.onError(Relay.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Relay.call("imHistory", d -> {
            List<TIMMessage> list = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("messages")) list.add(TIMMessage.from(e.getAsJsonObject()));
            cb.onSuccess(list);
        }, cb::onError, "user", user, "type", type.name(), "peer", peer, "before", lastMsg == null ? 0 : lastMsg.seq, "count", count);
    }

    /** Marks the whole conversation read (lastRead is ignored: all is read). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        String user = TIMManager.getInstance().getLoginUser();
        unread = 0;
        if (user.isEmpty()) {
            if (cb != null) cb.onError(Relay.NOT_LOGGED_IN, "not logged in");
            return;
        }
        Relay.call("imRead", d -> {
            TIMRefreshListener changed = TIMManager.getInstance().getUserConfig().refreshListener;
            if (changed != null) changed.onRefreshConversation(new ArrayList<>(List.of(this)));
            if (cb != null) cb.onSuccess();
        }, cb == null ? null : cb::onError, "user", user, "type", type.name(), "peer", peer);
    }
}
