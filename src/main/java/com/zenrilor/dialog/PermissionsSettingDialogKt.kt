/*
 * Creates the dialog, copies in the title, content and callback, then shows it through the
 * activity's supportFragmentManager under a fixed tag.
 */
package com.zenrilor.dialog

import com.zenrilor.wood.ui.MeiCustomBarActivity

fun MeiCustomBarActivity.showPermissionsSettingDialog(
    title: String = "温馨提示",
    content: String = "",
    back: (Int) -> Unit = {}
) {
    PermissionsSettingDialog().apply {
        this.back = back
        this.title = title
        this.content = content
    }.show(supportFragmentManager, "PermissionsSettingDialog")
}
