/*
 * Single-line text view whose marquee scrolls endlessly, because it always reports itself as
 * focused and ignores focus loss and window focus loss.
 */
package com.zenrilor.room.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : AppCompatTextView(context, attributeSet, def) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isFocusable = true
        // A repeat limit of -1 makes the marquee loop forever instead of stopping after a fixed
        // count.
        marqueeRepeatLimit = -1
        isFocusableInTouchMode = true
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // 失去焦点时不通知父类，保持跑马灯滚动
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * A marquee only runs on a focused view, so always returning true keeps this one scrolling
     * while another view holds real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }


}
