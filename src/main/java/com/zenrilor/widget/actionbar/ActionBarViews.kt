package com.zenrilor.widget.actionbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * The text button placed at the right end of a title bar, e.g. "save".
 */
fun Context.defaultRightTextView(text: String, color: Int): TextView = TextView(this).apply {
    val pad = (16 * resources.displayMetrics.density).toInt()
    this.text = text
    setTextColor(color)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    gravity = Gravity.CENTER
    setPadding(pad, 0, pad, 0)
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
