package com.zenrilor.base.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.zenletor.im.custom.chick.SplitText

/**
 * Joins the parts of a message into one styled text. A part without a colour, or with a bad one,
 * takes [defaultColor]; an image part (isImg == 1) names a badge and shows as a small badge shape.
 */
fun List<SplitText>.createSplitSpannable(defaultColor: Int): CharSequence {
    val builder = SpannableStringBuilder()
    for (part in this) {
        if (part.text.isEmpty()) continue
        val start = builder.length
        if (part.isImg == 1) {
            builder.append(part.text)
            builder.setSpan(BadgeSpan(badgeColor(part.text, defaultColor)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            continue
        }
        builder.append(part.text)
        val end = builder.length
        builder.setSpan(ForegroundColorSpan(part.color.parseColor(defaultColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (part.fontScale > 0f) builder.setSpan(RelativeSizeSpan(part.fontScale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (part.deleteLine == 1) builder.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (part.underline == 1) builder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (part.backgroundColor.isNotEmpty()) {
            builder.setSpan(BackgroundColorSpan(part.backgroundColor.parseColor(0)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (part.style in Typeface.BOLD..Typeface.BOLD_ITALIC) {
            builder.setSpan(StyleSpan(part.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return builder
}

private fun badgeColor(token: String, defaultColor: Int): Int = when {
    token.endsWith("MANAGER") -> 0xFF2778FF.toInt()
    token.endsWith("ONE") -> 0xFFFFD45C.toInt()
    token.endsWith("TWO") -> 0xFFBDBDBD.toInt()
    token.endsWith("THERE") -> 0xFFFF8F29.toInt()
    else -> defaultColor
}

/** Plain badge placeholder: a rounded shape one line high, followed by a small gap. */
private class BadgeSpan(private val color: Int) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.textSize * 2.2f).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val old = paint.color
        paint.color = color
        val h = paint.textSize
        val rect = RectF(x, y - h * 0.85f, x + h * 1.8f, y + h * 0.15f)
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = old
    }
}
