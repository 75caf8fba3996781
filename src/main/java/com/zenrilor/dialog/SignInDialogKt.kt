/*
 * Adds a FragmentActivity helper that builds a SignInDialog, sets its room data and callback, then
 * shows it tagged "SignInDialog".
 */
@file:JvmName("SignInDialogKt")

package com.zenrilor.dialog

import androidx.fragment.app.FragmentActivity
import com.net.model.chick.room.BroadcastDetailResult

fun FragmentActivity.showSignInDialog(
    roomInfo: BroadcastDetailResult?, back: (Boolean) -> Unit = {}
) {
    SignInDialog().apply {
        this.roomInfo = roomInfo
        this.back = back
        show(supportFragmentManager, "SignInDialog")
    }
}
