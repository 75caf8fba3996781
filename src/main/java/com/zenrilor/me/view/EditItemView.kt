/*
 * Builds a row of two labels. The left one reads android:text and takes all spare width, and the
 * right one is set through setEditHint and setEditHintColor.
 */
package com.zenrilor.me.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A settings row: its title (android:text) on the left, a hint such as the current value on the right. */
class EditItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val hint = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(40, 0, 40, 0)
        // Only android:text is requested, so index 0 below is that attribute.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(TextView(context).apply {
            text = a.getText(0)
            setTextColor(Color.parseColor("#333333"))
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        a.recycle()
        hint.setTextColor(Color.parseColor("#999999"))
        addView(hint)
    }

    fun setEditHint(text: String) {
        hint.text = text
    }

    /**
     * Takes a color value, not a resource id.
     */
    fun setEditHintColor(color: Int) {
        hint.setTextColor(color)
    }
}
