/*
 * Base for custom message payloads: shared metadata fields plus display and copy summaries that
 * every subclass must supply.
 */
package com.zenletor.im.custom

abstract class CustomBaseData<T> {

    var data: T? = null
    var timestamp: Long = 0
    var type: CustomType = CustomType.invalid
    var receiveUserIds:ArrayList<Int> = arrayListOf()
    var ignoreUserIds:ArrayList<Int> = arrayListOf()

    abstract fun getSummary(): String

    abstract fun getCopySummary(): String
}
