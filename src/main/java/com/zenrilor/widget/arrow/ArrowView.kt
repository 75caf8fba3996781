/*
 * Draws a white chevron with round caps and joins, pointing left, centred in the view and sized
 * from its smaller side; the view is clickable so it receives taps.
 */
package com.zenrilor.widget.arrow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A back arrow (a left-pointing chevron) used as a screen's back button.
 */
class ArrowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val path = Path()

    init {
        isClickable = true
    }

    override fun onDraw(canvas: Canvas) {
        // Padding is ignored; on a 48×48 view s is 12 and the path runs (30,12) to (18,24) to
        // (30,36).
        val s = minOf(width, height) / 4f
        val cx = width / 2f
        val cy = height / 2f
        // The path is reused on each draw, so it must be cleared first.
        path.reset()
        path.moveTo(cx + s / 2, cy - s)
        path.lineTo(cx - s / 2, cy)
        path.lineTo(cx + s / 2, cy + s)
        canvas.drawPath(path, paint)
    }
}
