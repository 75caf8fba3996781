/*
 * Receives new chat messages and keeps only those for this conversation, then passes the kept list
 * to the base provider's display and to the optional chat view.
 */
package com.zenrilor.im_message

import com.zenletor.im.imLoginId
import com.zenletor.im.provider.ChatMessageProvider
import com.zenletor.im.provider.ChatMessageView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage

class IMMessageReceiver(identify: String, type: TIMConversationType = TIMConversationType.C2C, chatView: ChatMessageView? = null) : ChatMessageProvider(identify, type, chatView) {
    /**
     * 只保留属于当前会话或自己发送、且会话类型一致的消息
     */
    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        val msgList = msgs?.filter {
            // A message you sent yourself passes this check even when its peer is another
            // conversation.
            if (it.conversation?.peer == identify || it.sender == imLoginId()) {
                // A message with no conversation falls back to this receiver's own type, so it
                // always matches.
                val msgType = it.conversation?.type ?: type
                msgType == type
            } else {
                false
            }
        }?.toMutableList() ?: mutableListOf()
        if (msgList.isNotEmpty()) {
            showMessageList(msgList)
            chatView?.showMessage(msgList)
        }

        return false
    }
}
