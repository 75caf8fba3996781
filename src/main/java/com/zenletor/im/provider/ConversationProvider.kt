/*
 * Looks up a conversation by peer id on the shared TIMManager instance. The type defaults to
 * one-to-one (C2C).
 */
package com.zenletor.im.provider

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager

fun timConversation(id: String, type: TIMConversationType = TIMConversationType.C2C): TIMConversation {
    return TIMManager.getInstance().getConversation(type, id)
}
