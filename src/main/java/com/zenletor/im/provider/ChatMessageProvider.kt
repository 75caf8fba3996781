/*
 * Routes one conversation's messages to chatView from two sources: pushed onNewMessages events,
 * filtered to this peer and type, and history pages fetched through the oldest cursor. Both paths
 * call showMessageList before chatView, so read marks are sent before display.
 */
package com.zenletor.im.provider

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.zenletor.im.listener.IMAllEventManager

const val LOAD_MESSAGE_NUM = 30
const val FILE_MAX_LIMIT = 1024 * 1024 * 10

/** Messages of one conversation: history pages (loadMessage) and new messages, handed to chatView; what is shown is marked read. */
open class ChatMessageProvider(
    protected val identify: String,
    protected val type: TIMConversationType,
    protected val chatView: ChatMessageView?,
) : IMAllEventManager() {
    /**
     * Paging cursor: null makes getMessage start from the newest message. It is set to the last
     * message of each non-empty page, so an empty page leaves it unchanged.
     */
    private var oldest: TIMMessage? = null

    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        // Messages with a null conversation, or a conversation with a different peer or type, are
        // dropped.
        val list = msgs.orEmpty().filter { it.conversation?.peer == identify && it.conversation?.type == type }
        if (list.isNotEmpty()) {
            showMessageList(list)
            chatView?.showMessage(list)
        }
        return false
    }

    fun showMessageList(msgs: List<TIMMessage>) {
        // Marks read up to the last message of msgs; an empty list passes null.
        timConversation(identify, type).setReadMessage(msgs.lastOrNull(), null)
    }

    /** The next older page (the newest on the first call). */
    fun loadMessage() {
        timConversation(identify, type).getMessage(LOAD_MESSAGE_NUM, oldest, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(msgs: List<TIMMessage>) {
                if (msgs.isNotEmpty()) oldest = msgs.last()
                // Reversed so that the element marked read is msgs.first(), the end of the page
                // opposite the cursor.
                showMessageList(msgs.reversed())
                // isNewMsg false tells the view this is history, not a push.
                chatView?.showMessage(msgs, false)
            }

            override fun onError(code: Int, desc: String?) {
                chatView?.showError(code, desc.orEmpty())
            }
        })
    }
}
