/*
 * Builds the seat dialog, gives it the list and selected position, then shows it under the class's
 * simple name as tag.
 */
@file:JvmName("PortraitSeatListDialogKt")

package com.zenrilor.superplayer.holder

import androidx.fragment.app.FragmentActivity
import com.net.model.chick.room.BroadcastDetailResult

/**
 * 显示竖屏的线路选择
 */
fun FragmentActivity.showPortraitSeatDialog(seatList: List<BroadcastDetailResult.Seat>, selectedIndex: Int) {
    val fm = PortraitSeatListDialog().apply {
        this.seatList = seatList
        this.selectedIndex = selectedIndex
    }
    fm.show(supportFragmentManager, PortraitSeatListDialog::class.java.simpleName)
}
