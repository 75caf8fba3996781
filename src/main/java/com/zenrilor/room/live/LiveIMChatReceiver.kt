package com.zenrilor.room.live

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.handSentMessage
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenletor.im.provider.LOAD_MESSAGE_NUM
import com.zenletor.im.provider.timConversation
import android.content.Context

/** Command messages (announce, live state, seat update...) come from the system accounts, ids below 1000. */
fun isCmdId(senderId: Int): Boolean = senderId in 1 until 1000

/**
 * The chat lines of a room's IM group: new ones (also the user's own, see [handSentMessage]) go to [onMessages] with
 * true, older pages (loaded when the list is scrolled to its top) with false, then [onLoaded] runs.
 */
class LiveIMChatReceiver(
    owner: Any,
    private val msgList: MutableList<CustomMessage>,
    private val onLoaded: () -> Unit,
    private val onMessages: (List<CustomMessage>, Boolean) -> Unit,
) : IMAllEventManager() {
    private var identify = ""
    private var oldest: TIMMessage? = null
    private var loading = false

    init {
        if (owner is LifecycleOwner) bindEventLifecycle(owner) else bindEventLifecycle(this, owner as? Context)
    }

    fun setIdentify(id: String) {
        identify = id
    }

    fun setImRecyclerView(view: RecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) loadOlder()
            }
        })
    }

    override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
        val list = chatLines(msgs.orEmpty())
        if (list.isNotEmpty()) onMessages(list, true)
        return false
    }

    private fun chatLines(msgs: List<TIMMessage>) = msgs.filter {
        it.conversation?.type == TIMConversationType.Group && it.conversation?.peer == identify
    }.mapNotNull { it.mapToMeiMessage() as? CustomMessage }.filter { it.customMsgType in CHAT_TYPES }

    /** The page of messages older than the oldest one loaded, without those already shown. */
    fun loadOlder() {
        if (identify.isEmpty() || loading) return
        loading = true
        timConversation(identify, TIMConversationType.Group).getMessage(LOAD_MESSAGE_NUM, oldest, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(msgs: List<TIMMessage>) {
                loading = false
                if (msgs.isNotEmpty()) oldest = msgs.last()
                val shown = msgList.map { it.timMessage.msgId }.toSet()
                val list = chatLines(msgs).filter { it.timMessage.msgId !in shown }
                if (list.isNotEmpty()) onMessages(list, false)
                onLoaded()
            }

            override fun onError(code: Int, desc: String?) {
                loading = false
                onLoaded()
            }
        })
    }

    companion object {
        private val CHAT_TYPES = setOf(CustomType.barrage, CustomType.joinGroup, CustomType.sendGift, CustomType.welComeMsg, CustomType.delete_message)
    }
}
