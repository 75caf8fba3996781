/*
 * Activity extension that builds a LivePayResultDialog, copies the result flag, order values and
 * callback onto it, then shows it.
 */
@file:JvmName("LivePayResultDialogKt")

package com.zenrilor.room.dialog

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showLivePayResultDialog(
    isSuccess: Boolean,
    orderId: Int = 0,
    orderSn: String,
    back: (Boolean, Int) -> Unit = { isSuccess, orderId -> }
)
{
    val dialog = LivePayResultDialog()
    dialog.isSuccess = isSuccess
    dialog.back = back
    dialog.orderSn = orderSn
    dialog.orderId = orderId
    dialog.show(supportFragmentManager, "LivePayResultDialog")
}
