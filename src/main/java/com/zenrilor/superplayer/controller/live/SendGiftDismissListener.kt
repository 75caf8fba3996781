/*
 * Stateless callback that writes a debug log line only when the send-gift dialog reports
 * dismissal.
 */
package com.zenrilor.superplayer.controller.live

import com.zenrilor.wood.util.logDebug

object SendGiftDismissListener : (Boolean) -> Unit {
    override fun invoke(dismiss: Boolean) {
        if (dismiss) {
            "showSendGiftDialog--------dismiss".logDebug()
        }
    }
}
