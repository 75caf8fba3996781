/*
 * Paints a background behind a custom view, either a circle or a rounded rectangle, with a fill
 * and an outline, then lets a subclass draw its content on top. Style attributes set the colors,
 * stroke width, corner radius and circle mode at construction, and every property setter
 * invalidates so the next onDraw repaints. Colors are resolved from ColorStateLists against the
 * current drawable state on each draw.
 */
package com.zenrilor.widget.background

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.zenrilor.orc.R
import kotlin.math.min

abstract class BackGroundView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, default_style: Int = 0) : View(context, attr, default_style) {
    var isCircle = false
        set(value) {
            field = value
            invalidate()
        }
    var radius: Float = 0F
        set(value) {
            field = value
            invalidate()
        }
    var strokeWidth = 0F
        set(value) {
            field = value
            // Keeps the outline paint's width in step so onDraw does not have to set it.
            strokePaint.strokeWidth = value
            invalidate()
        }
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }
    private val strokePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }
    var bgColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        set(value) {
            field = value
            invalidate()
        }
    var strokeColor: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)
        set(value) {
            field = value
            invalidate()
        }

    init {
        context.obtainStyledAttributes(attr, R.styleable.round_style).apply {
            // A missing attribute falls back to transparent, so that layer paints nothing.
            bgColor = getColorStateList(R.styleable.round_style_back_color) ?: ColorStateList.valueOf(Color.TRANSPARENT)
            strokeColor = getColorStateList(R.styleable.round_style_stroke_color) ?: ColorStateList.valueOf(Color.TRANSPARENT)
            strokeWidth = getDimension(R.styleable.round_style_stroke_width, 0F)
            radius = getDimension(R.styleable.round_style_stroke_radius, 0F)
            isCircle = getBoolean(R.styleable.round_style_is_circle, false)
            recycle()
        }
    }

    /**
     * Called at the end of each onDraw with the size inside the padding; the canvas is not
     * translated, so coordinates still start at the view's top-left corner.
     */
    abstract fun onDrawChild(canvas: Canvas, w: Int, h: Int)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Falls back to transparent when no entry matches the current state.
        paint.color = bgColor.getColorForState(drawableState, Color.TRANSPARENT)
        strokePaint.color = strokeColor.getColorForState(drawableState, Color.TRANSPARENT)
        if (isCircle) {
            val m = min(measuredWidth, measuredHeight)
            val cx = (measuredWidth) / 2F
            val cy = (measuredHeight) / 2F
            // For a 100x80 view with stroke 10: m=80 and cr=30, and the outline circle has radius
            // 35, so the stroke spans 30 to 40 and just fits the shorter side.
            val cr = (m - strokeWidth * 2) / 2
            canvas.drawCircle(cx, cy, cr, paint)
            canvas.drawCircle(cx, cy, (cr + strokeWidth / 2), strokePaint)
        } else {
            // Inset by half the stroke because the stroke is centered on the edge; width 100 with
            // stroke 4 gives a rect from 2 to 98, so the stroke covers 0 to 100.
            val rect = RectF(strokeWidth / 2, strokeWidth / 2, measuredWidth - strokeWidth / 2, measuredHeight - strokeWidth / 2)
            canvas.drawRoundRect(rect, radius, radius, paint)
            canvas.drawRoundRect(rect, radius, radius, strokePaint)
        }
        onDrawChild(canvas, measuredWidth - paddingLeft - paddingRight, measuredHeight - paddingTop - paddingBottom)
    }

    /**
     * 设置背景颜色
     */
    fun setBackColor(@ColorInt color: Int) {
        bgColor = ColorStateList.valueOf(color)
    }

    /**
     * 设置边界颜色
     */
    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = ColorStateList.valueOf(color)
    }
}
