package com.zenrilor.wood.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.zenrilor.wood.span.ClickSpan

/** Appends [text] in [color]; with [onClick] it is a link (the TextView needs LinkMovementMethod). */
@JvmOverloads
fun SpannableStringBuilder.appendLink(
    text: String,
    @ColorInt color: Int,
    onClick: (() -> Unit)? = null
): SpannableStringBuilder {
    val start = length
    append(text)
    val span = if (onClick != null) ClickSpan(color) { onClick() } else ForegroundColorSpan(color)
    setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
