/*
 * Shows PermissionsHintDialog on a MeiCustomBarActivity, handing it back as the callback for the 0
 * or 1 choice.
 */
@file:JvmName("PermissionsHintDialogKt")

package com.zenrilor.dialog

import com.zenrilor.wood.ui.MeiCustomBarActivity

/**
 * 申请权限提示框
 */
fun MeiCustomBarActivity.showPermissionsHintDialog(back: ((Int) -> Unit) = {}) {
    PermissionsHintDialog().apply {
        this.back = back
    }.show(supportFragmentManager, "PermissionsHintDialog")
}
