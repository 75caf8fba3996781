/*
 * Empty outer class whose nested Result is a CustomBaseData with a String payload and empty
 * summaries.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

class SendTextData() {


    class Result : CustomBaseData<String>() {

        override fun getSummary(): String {
            return ""
        }

        override fun getCopySummary(): String {
            return getSummary()
        }
    }
}
