/*
 * Like-message payload with a sender id, count, room id and text content, whose summaries are
 * always empty. The nested Result wraps it in a CustomInfo and passes the CustomType's enum name
 * as the type string.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class LikeMessageData() :CustomBaseData<LikeMessageData>() {
    var senderId = 0
    var count = 0
    var roomId: String = ""
    var content: String = ""

    override fun getSummary(): String {
        return ""
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    class Result(type: CustomType,data: LikeMessageData) : CustomInfo<LikeMessageData>(type.name,data)
}
