/*
 * On click, shows the receive-gift dialog when the context is a MeiCustomActivity, using a gift
 * result read as JSON from preferences.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.View
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.save.PreferenceData
import com.zenrilor.red_packet.view.dialog.showReceiveGiftDialog
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.GiftRedPacketResult

class ReceiveGiftClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        // A missing or non-String stored value, or a null parse result, falls back to a
        // default-constructed GiftRedPacketResult().
        val giftResult =
            (PreferenceData.getInstance().getValue("RECEIVE_GIFT_DIALOG_KEY", "") as? String)?.json2Obj(GiftRedPacketResult::class.java) ?: GiftRedPacketResult()
        (context as? MeiCustomActivity)?.showReceiveGiftDialog(giftResult)
    }
}
