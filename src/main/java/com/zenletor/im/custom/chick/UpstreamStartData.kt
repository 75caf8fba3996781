/*
 * Holds an upstream app room id, and the nested Result wraps it as custom message data whose copy
 * summary reuses its summary.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

/**
 * 上游开变身模式通知
 */
class UpstreamStartData {
    // 上游App房间号
    var roomId: String = ""

    class Result : CustomBaseData<UpstreamStartData>() {
        override fun getCopySummary(): String {
            return getSummary()
        }

        override fun getSummary(): String {
            return ""
        }
    }
}
