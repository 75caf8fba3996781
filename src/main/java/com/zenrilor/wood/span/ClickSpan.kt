/*
 * A clickable span that forwards each click to the given lambda and draws its text in the given
 * color without an underline.
 */
package com.zenrilor.wood.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.ColorInt

class ClickSpan(@ColorInt val color: Int, val click: (View) -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        click(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }

}
