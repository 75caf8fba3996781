/*
 * Adds two buttons below the one-key page. Each click reports which button it was, together with
 * the last agreement state pushed in through setCheckBox.
 */
package com.zenrilor.login.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The buttons under the one-key login page: another number (SMS login) or WeChat. [back] gets
 * (WeChat chosen, agreement checked).
 */
@SuppressLint("ViewConstructor")
class ShanYanLoginView(context: Context, private val back: (Boolean, Boolean) -> Unit) : LinearLayout(context) {

    /**
     * Stays false until setCheckBox is called, so a click before that reports the agreement as
     * unchecked.
     */
    private var checked = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The first argument is false for the other-number button and true for the WeChat button.
        // checked is read at click time.
        addView(button("其他手机号登录") { back(false, checked) })
        addView(button("微信登录") { back(true, checked) })
    }

    private fun button(label: String, click: () -> Unit) = TextView(context).apply {
        text = label
        setTextColor(Color.parseColor("#333333"))
        // Padding is in raw pixels, so its size on screen depends on the device's density.
        setPadding(0, 30, 0, 30)
        setOnClickListener { click() }
    }

    fun setCheckBox(isChecked: Boolean) {
        checked = isChecked
    }
}
