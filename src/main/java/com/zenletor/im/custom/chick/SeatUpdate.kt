/*
 * Seat update holding sender and room ids, with the nested Result as the CustomBaseData form that
 * can carry it, with empty summaries.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

open class SeatUpdate() {
    var senderId = 0
    var roomId: String = ""

    class Result() : CustomBaseData<SeatUpdate>() {

        override fun getSummary(): String {
            return ""
        }

        override fun getCopySummary(): String {
            return getSummary()
        }
    }
}
