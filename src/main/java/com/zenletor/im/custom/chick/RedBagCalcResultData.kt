/*
 * Red-bag calculation result with sender id, action id, room id, tail number and mod number.
 * modNumber starts at 1, while the other numbers start at 0, and both summaries are empty. Result
 * wraps it in a CustomInfo using the type's name.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomInfo
import com.zenletor.im.custom.CustomType

class RedBagCalcResultData() : CustomBaseData<RedBagCalcResultData>() {
    var senderId = 0
    var actionId = 0
    var roomId: String = ""
    var tailNumber = 0
    var modNumber = 1

    override fun getSummary(): String {
        return ""
    }

    override fun getCopySummary(): String {
        return getSummary()
    }

    class Result(type: CustomType,data: RedBagCalcResultData) : CustomInfo<RedBagCalcResultData>(type.name,data)
}
