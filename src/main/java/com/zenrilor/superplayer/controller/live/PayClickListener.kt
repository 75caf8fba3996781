/*
 * Starts payment for a live broadcast when the host is a BaseRoomActivity and the broadcast has a
 * price. It switches the player to window mode, then opens the pay dialog, whose result may
 * trigger a room-info refresh.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.View
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.superplayer.player.SuperPlayerDef

class PayClickListener(val screen: TCNewControllerFullScreen, val context: Context) : View.OnClickListener {

    override fun onClick(v: View) {
        val broadcastInfo = screen.mBroadcastInfo
        val pineapplePrice = broadcastInfo?.pineapplePrice
        // All three conditions must hold; otherwise the click does nothing.
        if (context is BaseRoomActivity && screen.mBroadcastInfo != null && pineapplePrice != null) {
            screen.mControllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true)
            (context as? BaseRoomActivity)?.showLivePayDialog(
                pineapplePrice, 1, screen.mBroadcastInfo?.id ?: 0, RequestRoomInfoListener(this)
            )
        }
    }
}
