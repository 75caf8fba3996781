/*
 * Creates a non-cancelable StartRedPacketDialog, passes it the data and the position callback, and
 * shows it under the tag "StartRedPacketDialog".
 */
@file:JvmName("StartRedPacketDialogKt")

package com.zenrilor.red_packet.view.dialog

import androidx.fragment.app.FragmentActivity
import com.net.model.chick.room.GetRedPacketInfoResult

fun FragmentActivity.showStartRedPacketDialog(data:GetRedPacketInfoResult? = null,back:(Float,Float)->Unit = {_,_->}) {
    StartRedPacketDialog().apply {
        this.back = back
        isCancelable = false
        this.data = data
    }.show(supportFragmentManager, "StartRedPacketDialog")
}
