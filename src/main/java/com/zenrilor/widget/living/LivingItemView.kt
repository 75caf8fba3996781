/*
 * Builds a horizontal badge of a 10 dp animated bar icon beside a small white label from
 * resources. The inner LivingLineView owns an endless 900 ms animator that runs only while the
 * view is attached and redraws three bars from its current phase.
 */
package com.zenrilor.widget.living

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrilor.wood.R

/**
 * The "live now" badge: bouncing bars and a label.
 */
class LivingItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val lines = LivingLineView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val d = resources.displayMetrics.density
        addView(lines, LayoutParams((10 * d).toInt(), (10 * d).toInt()))
        addView(TextView(context).apply {
            setText(R.string.base_living)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setPadding((3 * d).toInt(), 0, 0, 0)
        })
    }

    fun livingView(): LivingLineView? = lines

    /** Three vertical bars whose heights move while the view is attached. */
    class LivingLineView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
        private var phase = 0f
        /**
         * phase cycles 0 to 1 every 900 ms; each update stores it and invalidates, which drives
         * onDraw.
         */
        private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { phase = it.animatedValue as Float; invalidate() }
        }

        fun setLineColor(color: Int) {
            paint.color = color
            invalidate()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            animator.start()
        }

        override fun onDetachedFromWindow() {
            // Cancelled on detach so the endless animator stops redrawing a view that is off
            // screen.
            animator.cancel()
            super.onDetachedFromWindow()
        }

        override fun onDraw(canvas: Canvas) {
            // Width is split into five slots: bars fill slots 0, 2 and 4 with gaps between.
            val barWidth = width / 5f
            for (i in 0 until 3) {
                // Bars are a third of a cycle apart, and the triangle wave takes each height from
                // 30% up to 100% and back; at phase 0 the bars are 0.3, 0.77 and 0.77 of the
                // height.
                val t = (phase + i / 3f) % 1f
                val h = height * (0.3f + 0.7f * (if (t < 0.5f) t * 2 else (1 - t) * 2))
                val left = i * 2 * barWidth
                canvas.drawRect(left, height - h, left + barWidth, height.toFloat(), paint)
            }
        }
    }
}
