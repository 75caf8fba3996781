/*
 * Activity extension that passes both coin amounts to a new LiveRechargePoloDialog and shows it.
 */
@file:JvmName("LiveRechargePoloDialogKt")

package com.zenrilor.room.dialog

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showLiveRechargePoloDialog(
    balance: Int,
    needPayBalance: Int
)
{
    val dialog = LiveRechargePoloDialog()
    dialog.balance = balance
    dialog.needPayBalance = needPayBalance
    dialog.show(supportFragmentManager, "LiveRechargePoloDialog")
}
