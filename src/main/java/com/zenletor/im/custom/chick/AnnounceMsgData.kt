/*
 * Announcement payload carrying a sender id, count, room id, title and content, and both of its
 * summaries are empty. The nested Result wraps an instance in a CustomInfo and passes the
 * CustomType's enum name as the type string.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class AnnounceMsgData : CustomBaseData<AnnounceMsgData>() {
    var senderId = 0
    var count = 0
    var roomId: String = ""
    var title: String = ""
    var content: String = ""

    override fun getSummary(): String {
        return ""
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    class Result(type: CustomType,data: AnnounceMsgData) : CustomInfo<AnnounceMsgData>(type.name,data)
}
