/*
 * Notification payload with a sender id, avatar, action, title and optional SplitText content. Its
 * summary is the joined segment text, which getCopySummary returns unchanged. Result wraps it in a
 * CustomInfo tagged with the CustomType's name.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class NotifyData() : CustomBaseData<NotifyData>() {
    var senderId = 0
    var avatar: String = ""
    var action: String = ""
    var title: String = ""
    var content: List<SplitText>? = null

    override fun getCopySummary(): String {
        return getSummary()
    }

    override fun getSummary(): String {
        // Segment texts are joined with no separator; null content gives an empty string.
        return content?.joinToString(""){it.text} ?: ""
    }

    class Result(type: CustomType,data: NotifyData) : CustomInfo<NotifyData>(type.name,data)
}
