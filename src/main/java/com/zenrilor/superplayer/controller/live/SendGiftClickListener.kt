/*
 * Opens the send-gift dialog for the current broadcast's content type and id when the context is a
 * BaseRoomActivity, and reports dismissal to SendGiftDismissListener.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.View
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.room.liveroom.BaseRoomActivity

class SendGiftClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        (context as? BaseRoomActivity)?.run {
            showSendGiftDialog(0, broadcastInfo.contentType, broadcastInfo.id, 0, dismiss = SendGiftDismissListener)
        }
    }
}
