/*
 * Barrage record with sender, room, start time, rank, admin flag and count. It does not extend
 * CustomBaseData itself, so the nested Result plays that role: its data field can hold a
 * BarrageData, and both summaries are empty.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

class BarrageData() {
    var senderId: Int = 0
    var roomId: String = ""
    var senderName: String = ""
    var beginTime: Long = 0
    var rank: Int = 0
    var content: String = ""
    var admin: Boolean = false
    var count: Int = 0

    class Result : CustomBaseData<BarrageData>() {

        override fun getSummary(): String {
            return ""
        }

        override fun getCopySummary(): String {
            return getSummary()
        }
    }

}
