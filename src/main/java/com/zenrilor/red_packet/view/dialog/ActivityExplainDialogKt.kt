/*
 * Lets any MeiCustomActivity open ActivityExplainDialog, assigning the close callback before
 * showing it.
 */
package com.zenrilor.red_packet.view.dialog

import com.zenrilor.wood.ui.MeiCustomActivity

fun MeiCustomActivity.showActivityExplainDialog(back: (Int) -> Unit = { i -> }) {
    val dialogFragment = ActivityExplainDialog()
    dialogFragment.back = back
    dialogFragment.show(supportFragmentManager, "ActivityExplainDialog")
}
