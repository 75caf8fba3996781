/*
 * Builds a welcome-type CustomMessage locally, without sending it, whose content is the hint as a
 * single grey text segment.
 */
package com.zenrilor.room.liveroom.ext

import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SplitText
import com.zenletor.im.custom.chick.WelcomeMsgData
import com.zenletor.im.message.CustomMessage

fun welcomeMessage(hint: String): CustomMessage {
    val welcomeMsgResult = WelcomeMsgData()
    welcomeMsgResult.type = CustomType.welComeMsg
    // Grey hint text.
    welcomeMsgResult.content = arrayListOf<SplitText>(
        SplitText(hint, "#999999")
    )
    return CustomMessage(welcomeMsgResult)
}
