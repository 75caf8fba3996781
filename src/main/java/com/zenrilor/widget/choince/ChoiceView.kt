/*
 * Draws a grey X of two round-capped strokes centred inside the padding and sized from the smaller
 * inner side; clickable so it receives taps.
 */
package com.zenrilor.widget.choince

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A close mark (an X of two strokes) used as a dialog's back button.
 */
class ChoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 2 * resources.displayMetrics.density
    }

    init {
        isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        // s is the half-width of the X, 0.7 of half the smaller inner side: a 40×40 view without
        // padding gives s 14, so strokes run (6,6) to (34,34) and (6,34) to (34,6).
        val s = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f * 0.7f
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        canvas.drawLine(cx - s, cy - s, cx + s, cy + s, paint)
        canvas.drawLine(cx - s, cy + s, cx + s, cy - s, paint)
    }
}
