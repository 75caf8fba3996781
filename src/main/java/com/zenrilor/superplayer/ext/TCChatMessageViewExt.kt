/*
 * Inserts extra messages into a chat message view's list and keeps its RecyclerView adapter in
 * sync. Room history is shown as barrage messages at the top of the list. A welcome message goes
 * just before the first join-group entry.
 */
package com.zenrilor.superplayer.ext

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.message.CustomMessage
import com.zenrilor.room.liveroom.ext.welcomeMessage
import com.zenrilor.superplayer.view.TCChatMessageView

fun TCChatMessageView.insertHistoryMsgList() {
    // Does nothing when the broadcast info, its recent message list, or that list's contents are
    // missing.
    val historyList = broadcastInfo?.recentMsgList
    if (!historyList.isNullOrEmpty()) {
        val arrayList =
            broadcastInfo?.recentMsgList?.run {
                arrayListOf<CustomMessage>().apply {
                    // Each history entry becomes a barrage-typed custom message, with null sender
                    // names and content replaced by empty strings.
                    this@run.forEachIndexed { _, msg ->
                        // Each history entry is shown as a barrage message
                        val data: CustomBaseData<BarrageData> = BarrageData.Result()
                        data.type = CustomType.barrage
                        data.data = BarrageData().apply {
                            senderId = msg.senderId.toInt()
                            senderName = msg.senderName ?: ""
                            content = msg.content ?: ""
                            roomId = msg.contentId.toString()
                            rank = msg.rank
                            beginTime = msg.beginTime
                        }
                        add(CustomMessage(data))
                    }
                }
            }
        if (!arrayList.isNullOrEmpty()) {
            // Adding at index 0 puts history above any messages already shown, keeping the
            // history's own order.
            msgList.addAll(
                0,
                arrayList
            )
            // Reports the exact inserted range so the adapter's positions match msgList.
            imAdapter.notifyItemRangeInserted(0, arrayList.size)
        }
    }
}

/**
 * 添加欢迎语
 */
fun TCChatMessageView.insertWelcomeMessage(hint: String) {

    // Finds the first join-group message and uses its index, or appends at the end when there is
    // none. For example, with [barrage, barrage, joinGroup] the welcome message goes in at index
    // 2, just ahead of the join notice.
    val index = msgList.indexOfFirst {
        it.customMsgType == CustomType.joinGroup
    }.takeIf { it != -1 } ?: msgList.size

    val message = welcomeMessage(hint)
    msgList.add(index, message)
    imAdapter.notifyItemInserted(index)
}
