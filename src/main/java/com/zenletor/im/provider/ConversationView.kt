/*
 * Callbacks for a conversation list screen. Only initListView must be implemented; the other two
 * do nothing by default.
 */
package com.zenletor.im.provider

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage

interface ConversationView {
    fun initListView(conversations: List<TIMConversation>)
    fun updateMessage(msgs: List<TIMMessage>) {}
    fun removeConversation(peer: String) {}
}
