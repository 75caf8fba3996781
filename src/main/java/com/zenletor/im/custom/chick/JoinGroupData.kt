/*
 * Payload for a user joining, with a sender id, room id and sender name, plus two nullable
 * SplitText lists, content and newContent. Both summaries are empty. Result wraps the payload in a
 * CustomInfo tagged with the CustomType's name.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class JoinGroupData :CustomBaseData<JoinGroupData>(){
    var senderId = 0
    var roomId: String = ""
    var senderName: String = ""
    var newContent: List<SplitText>? = null
    var content: List<SplitText>? = null


    override fun getSummary(): String {
        return ""
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    class Result(type: CustomType,data: JoinGroupData) : CustomInfo<JoinGroupData>(type.name,data)
}
