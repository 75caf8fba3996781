/*
 * Gives Java callers a named class that opens the upload dialog from any FragmentActivity and
 * passes the callback on.
 */
@file:JvmName("UploadHeaderDialogKt")

package com.zenrilor.dialog

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showUploadHeaderDialog(callBack: (Int, String?) -> Unit = { _, _ -> }) {
    val dialog = UploadHeaderDialog()
    dialog.callBack = callBack
    dialog.show(supportFragmentManager, "UploadHeaderDialog")
}
