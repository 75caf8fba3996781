/*
 * Gift record with sender details and gift id, name, image and effect strings. count starts at 1
 * rather than 0. The nested Result is the CustomBaseData form whose data can hold it, and both of
 * its summaries are empty.
 */
package com.zenletor.im.custom.chick

import com.zenletor.im.custom.CustomBaseData

open class SendGiftData() {
    var senderId = 0
    var roomId: String = ""
    var giftId = 0
    var count = 1
    var senderName: String = ""
    var senderAvatar: String = ""
    var senderGender = 0
    var giftName: String = ""
    var giftImage: String = ""
    var giftEffect: String = ""


    class Result : CustomBaseData<SendGiftData>() {

        override fun getSummary(): String {
            return ""
        }

        override fun getCopySummary(): String {
            return getSummary()
        }
    }
}
