package com.zenletor.im.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.zenletor.im.custom.CustomBaseData;
import com.zenletor.im.custom.CustomType;

/** An IM message with its decoded custom payload (see mapToMeiMessage). */
public class CustomMessage {
    private final CustomBaseData<?> customInfo;
    private final TIMMessage timMessage;

    /** A message made on this device (history, welcome), not received. */
    public CustomMessage(CustomBaseData<?> customInfo) {
        this(customInfo, new TIMMessage());
    }

    public CustomMessage(CustomBaseData<?> customInfo, TIMMessage timMessage) {
        this.customInfo = customInfo;
        this.timMessage = timMessage;
    }

    public CustomBaseData<?> getCustomInfo() {
        return customInfo;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public CustomType getCustomMsgType() {
        return customInfo == null ? CustomType.invalid : customInfo.getType();
    }

    public String getSender() {
        return timMessage.getSender();
    }

    public String getPeer() {
        TIMConversation c = timMessage.getConversation();
        return c == null ? "" : c.getPeer();
    }

    public boolean isDeleted() {
        return getCustomMsgType() == CustomType.delete_message;
    }
}
