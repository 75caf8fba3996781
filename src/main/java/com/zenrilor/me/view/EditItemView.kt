package com.zenrilor.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt

/** A settings row: the title (android:text) on the left, a value or hint (android:hint) and an arrow on the right. */
class EditItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val hintView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.hint))
        titleView.text = a.getText(0)
        hintView.text = a.getText(1)
        a.recycle()
        titleView.setTextColor(0xFF333333.toInt())
        hintView.setTextColor(0xFFB5B5B5.toInt())
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(hintView)
        addView(TextView(context).apply { text = " >"; setTextColor(0xFFB5B5B5.toInt()) })
    }

    fun setEditHint(text: String) {
        hintView.text = text
    }

    fun setEditHintColor(@ColorInt color: Int) {
        hintView.setTextColor(color)
    }
}
