/*
 * Sends custom messages to a room's IM group. Each message is serialized to JSON with Gson and
 * carried as a custom element. On success the sent message goes to handSentMessage before the
 * callback receives true, and on failure the callback receives false. The typed helpers set the
 * message type and fill a data object through a builder lambda before sending.
 */
package com.zenrilor.room.manager

import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.custom.chick.JoinGroupData
import com.zenletor.im.custom.chick.LikeMessageData
import com.zenletor.im.handSentMessage
import com.zenletor.im.provider.timConversation

/** Sends a custom message (its JSON) into the room's IM group. */
fun liveSendCustomMsg3(roomId: String, custom: CustomBaseData<*>, back: (Boolean) -> Unit = {}) {
    // A timestamp of 0 means unset and is filled with the current time in seconds, e.g. 12345678
    // ms gives 12345.
    if (custom.timestamp == 0L) custom.timestamp = System.currentTimeMillis() / 1000
    val msg = TIMMessage().apply { addElement(TIMCustomElem().apply { data = Gson().toJson(custom).toByteArray() }) }
    timConversation(roomId, TIMConversationType.Group).sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
        override fun onSuccess(t: TIMMessage) {
            handSentMessage(t)
            back(true)
        }

        override fun onError(code: Int, desc: String?) = back(false)
    })
}

/**
 * The lambda fills a fresh BarrageData, which becomes the data of a BarrageData.Result of the
 * given type.
 */
fun liveSendCustomMsg(roomId: String, type: CustomType, entity: BarrageData.() -> Unit) =
    liveSendCustomMsg3(roomId, BarrageData.Result().apply { this.type = type; data = BarrageData().apply(entity) })

fun liveSendLikeMsg(roomId: String, type: CustomType, callBack: LikeMessageData.() -> Unit) =
    liveSendCustomMsg3(roomId, LikeMessageData().apply { this.type = type; data = LikeMessageData().apply(callBack) })

fun liveSendJoinGroupMsg(roomId: String, callBack: JoinGroupData.() -> Unit) =
    liveSendCustomMsg3(roomId, JoinGroupData().apply { type = CustomType.joinGroup; data = JoinGroupData().apply(callBack) })
