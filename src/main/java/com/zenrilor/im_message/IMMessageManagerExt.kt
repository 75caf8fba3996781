/*
 * Extension that opens the notification message list screen from any Context.
 */
package com.zenrilor.im_message

import android.content.Context
import android.content.Intent

import com.zenrilor.im_message.ui.activity.NotifyMessageListActivity

// 跳转到通知消息页
fun Context.toMessageListPage() {
    startActivity(Intent(this, NotifyMessageListActivity::class.java))
}
