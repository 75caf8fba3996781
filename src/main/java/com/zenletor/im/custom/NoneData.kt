/*
 * Fallback payload whose summary is a fixed Chinese "message type not yet supported" text, and
 * whose copy summary is empty.
 */
package com.zenletor.im.custom

class NoneData : CustomBaseData<String>() {
    override fun getSummary(): String {
        return "消息类型暂未支持"
    }

    override fun getCopySummary(): String {
        return ""
    }
}
