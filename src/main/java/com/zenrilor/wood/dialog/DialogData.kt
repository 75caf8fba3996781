package com.zenrilor.wood.dialog

import android.view.View

/**
 * What a [NormalDialog] shows: a custom view ([contentView], [customView] or [view]) in place of
 * the default text and buttons, or [content] with a left ([left], else [leftStr]) and a right
 * button, each shown only when it has a text.
 */
data class DialogData(
    val content: String = "",
    val left: String? = null,
    val right: String? = null,
    val leftStr: String? = null,
    val cancelable: Boolean = true,
    val backCancelable: Boolean = true,
    val contentView: View? = null,
    val customView: View? = null,
    val view: View? = null
)
