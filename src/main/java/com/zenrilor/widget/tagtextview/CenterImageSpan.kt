/*
 * An ImageSpan that lines up the drawable's vertical centre with the centre of the paint's
 * ascent–descent box. getSize enlarges the line's font metrics when the drawable is taller than
 * the text, so the line makes room for it. draw then translates the canvas to that same centre.
 */
package com.zenrilor.widget.tagtextview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * ImageSpan centred on the text line instead of sitting on its baseline.
 */
class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val center = pfm.ascent + fontHeight / 2
            // For example, with ascent −30 and descent 10, the centre is −10; a drawable 60 tall
            // stretches the metrics to −40 and 20.
            fm.ascent = minOf(pfm.ascent, center - rect.height() / 2)
            fm.descent = maxOf(pfm.descent, center + rect.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The width reported is bounds.right, so the drawable's bounds must be set before the span
        // is measured; with empty bounds the span has no width.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val pfm = paint.fontMetricsInt
        // y is the baseline, and (ascent + descent) / 2 is the text's centre relative to it;
        // subtracting half the drawable's height puts its top there.
        val transY = y + (pfm.ascent + pfm.descent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
