// Stand-in for Tencent IM (TIM v1 API): a message (custom elements only), relayed by the stub server.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the first custom element's text travels through the relay (payload, from), so other
 * elements and further custom elements are not delivered, unlike the real SDK, which sends every
 * element.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String msgId = "";
    long seq;
    long time = System.currentTimeMillis() / 1000;
    String sender = "";
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** The text the relay carries: the first custom element's bytes. */
    String payload() {
        for (TIMElem e : elems)
            if (e instanceof TIMCustomElem) return new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8);
        return "";
    }

    static TIMMessage from(JsonObject o) {
        TIMMessage m = new TIMMessage();
        m.msgId = o.get("msgId").getAsString();
        m.seq = o.get("seq").getAsLong();
        m.time = o.get("time").getAsLong();
        m.sender = o.get("from").getAsString();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(o.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
        m.addElement(elem);
        TIMConversationType type = TIMConversationType.valueOf(o.get("type").getAsString());
        String to = o.get("to").getAsString();
        String peer = type == TIMConversationType.Group || m.isSelf() ? to : m.sender;
        m.conversation = TIMManager.getInstance().getConversation(type, peer);
        return m;
    }
}
