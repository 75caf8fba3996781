package com.zenrilor.wood.ui

/** Unread notices, set by the IM layer before it posts IM_REFRESH. */
@Volatile
var timUnreadCount = 0

fun timUpdateUnreadLabel(): Int = timUnreadCount
