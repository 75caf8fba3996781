package com.zenrilor.wood.ui

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.zenletor.im.imLoginId

/** Unread messages of the user's C2C conversations (the notices), the count the tabs' unread dots show. */
fun timUpdateUnreadLabel(): Long = TIMManager.getInstance().conversationList
    .filter { it.type == TIMConversationType.C2C && it.peer != imLoginId() }
    .sumOf { it.unreadMessageNum }
