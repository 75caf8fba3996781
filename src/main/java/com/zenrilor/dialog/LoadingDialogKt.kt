/*
 * Shows and hides the loading overlay under the shared tag "loadingDialog". Hide does nothing when
 * no matching fragment exists.
 */
@file:JvmName("LoadingDialogKt")

package com.zenrilor.dialog

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showLoadingDialog(msg:String) {
    LoadingDialog().apply {
        this.msg = msg
    }.show(supportFragmentManager, "loadingDialog")
}
fun FragmentActivity.hideLoadingDialog() {
    (supportFragmentManager.findFragmentByTag("loadingDialog") as? LoadingDialog)?.dismiss()
}
