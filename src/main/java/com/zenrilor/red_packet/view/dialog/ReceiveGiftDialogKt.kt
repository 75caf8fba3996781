/*
 * Holds the storage key and an activity extension that creates ReceiveGiftDialog, hands it the
 * data and callback, and shows it.
 */
@file:JvmName("ReceiveGiftDialogKt")

package com.zenrilor.red_packet.view.dialog

import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.GiftRedPacketResult

const val RECEIVE_GIFT_DIALOG_KEY = "RECEIVE_GIFT_DIALOG_KEY"

/**
 * With the defaults, the dialog shows empty texts and back does nothing.
 */
fun MeiCustomActivity.showReceiveGiftDialog(
    data: GiftRedPacketResult? = null, back: (Int) -> Unit = {}
) {
    ReceiveGiftDialog().apply {
        this@showReceiveGiftDialog.let {
            this.data = data
            this.back = back
        }
    }.show(this@showReceiveGiftDialog.supportFragmentManager, "ReceiveGiftDialog")
}
