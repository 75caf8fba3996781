/*
 * Red-bag payload holding sender id, room id and action id, with empty summaries. Result wraps it
 * in a CustomInfo and passes the CustomType's enum name as the type string.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class NewRedBagData() : CustomBaseData<NewRedBagData>() {
    var senderId = 0
    var roomId: String = ""
    var actionId = 0

    override fun getSummary(): String {
        return ""
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    class Result(type: CustomType,data: NewRedBagData) : CustomInfo<NewRedBagData>(type.name,data)
}
