package com.zenletor.im

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.NoneData
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.message.CustomMessage

/** The IM login id (the app's user id once quickLoginIM has run), "" before. */
fun imLoginId(): String = TIMManager.getInstance().loginUser

/** The listeners bound here, in order: the user's own sent messages and conversation changes reach them from here. */
private val bound = LinkedHashSet<IMAllEventManager>()

/** Hands a message the user sent to the bound listeners, as arriving ones reach them (the IM doesn't echo it). */
fun handSentMessage(msg: TIMMessage) {
    for (listener in bound.toList()) if (listener.onNewMessages(mutableListOf(msg))) break
}

/** Hands the conversations whose unread counts changed (the IM's refresh listener gets them) to the bound listeners. */
fun handConversationChanges(conversations: List<TIMConversation>) =
    bound.toList().forEach { it.onRefreshConversation(conversations) }

/** Listens to IM events while owner lives. */
fun IMAllEventManager.bindEventLifecycle(owner: LifecycleOwner) {
    TIMManager.getInstance().addMessageListener(this)
    bound.add(this)
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                TIMManager.getInstance().removeMessageListener(this@bindEventLifecycle)
                bound.remove(this@bindEventLifecycle)
                source.lifecycle.removeObserver(this)
            }
        }
    })
}

@JvmName("bindEventLifecycleTo")
fun bindEventLifecycle(manager: IMAllEventManager, owner: LifecycleOwner) = manager.bindEventLifecycle(owner)

/** For views: bound to their activity's lifecycle, or for good when it has none. */
fun bindEventLifecycle(manager: IMAllEventManager, context: Context?) {
    (context as? LifecycleOwner)?.let { manager.bindEventLifecycle(it) }
        ?: TIMManager.getInstance().addMessageListener(manager).also { bound.add(manager) }
}

/** The custom payload of a message as a CustomMessage (unknown types as NoneData), or null when it has none. */
fun TIMMessage.mapToMeiMessage(): Any? {
    val json = (0 until elementCount).map { getElement(it) }.filterIsInstance<TIMCustomElem>().firstOrNull()
        ?.let { String(it.data, Charsets.UTF_8) } ?: return null
    return try {
        val tree = JsonParser.parseString(json).asJsonObject
        val type = CustomType.values().firstOrNull { it.name == tree.get("type")?.asString }
        val info: CustomBaseData<*> = if (type == null) NoneData() else Gson().fromJson(tree, type.payload)
        CustomMessage(info, this)
    } catch (e: RuntimeException) {
        null
    }
}

@JvmName("mapToMeiMessageOf")
fun mapToMeiMessage(msg: TIMMessage): Any? = msg.mapToMeiMessage()

/** A conversation as the message screens use it. */
class MeiConversation(val conversation: TIMConversation) {
    val unreadNum: Long get() = conversation.unreadMessageNum

    fun readAllMessage() = conversation.setReadMessage(null, null)
}

fun TIMConversation.mapToConversation() = MeiConversation(this)
