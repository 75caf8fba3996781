/*
 * Payload for a room-entry notice with room, sender, start time and split-text content; it is
 * itself the custom data type, and its copy summary reuses getSummary.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

/**
 * 进入直播间通知
 */
class WelcomeMsgData : CustomBaseData<WelcomeMsgData>() {
    // 房间号
    var roomId: String = ""

    // 发言内容
    var content: List<SplitText>? = null

    // 发送者Id
    var senderId: Int = 0

    // 发送者名字
    var senderName: String = ""

    // 开始聊天时间戳
    var beginTime: Long = 0

    override fun getCopySummary(): String {
        return getSummary()
    }

    override fun getSummary(): String {
        return ""
    }
}
