/*
 * Room id and integer state, with the nested Result as the CustomBaseData form that can hold it,
 * with empty summaries.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

class LiveStateData() {
    var roomId: String = ""
    var state: Int = 0

    class Result : CustomBaseData<LiveStateData>() {
        override fun getSummary(): String {
            return ""
        }

        override fun getCopySummary(): String {
            return getSummary()
        }
    }
}
