package com.zenrilor.wood.ui

import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.zenletor.im.imLoginId

/** Unread IM messages (C2C conversations but the one with oneself), as the server last told the IM stand-in. */
fun timUpdateUnreadLabel(): Long = TIMManager.getInstance().conversationList
    .filter { it.type == TIMConversationType.C2C && it.peer != imLoginId() }
    .sumOf { it.unreadMessageNum }
