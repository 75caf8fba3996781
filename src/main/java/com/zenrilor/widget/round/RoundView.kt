/*
 * A RelativeLayout that paints its own background as a filled shape in bgColor with an outline in
 * strokeColor, drawn either as a rounded rectangle or as a circle. The init block reads styled
 * attributes into the properties. Each property setter stores the value and calls invalidate, so
 * the next onDraw repaints with it. onDraw resolves both colors against the current drawable
 * state, then draws the fill before the stroke.
 */
package com.zenrilor.widget.round

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import com.zenrilor.orc.R
import kotlin.jvm.JvmOverloads
import kotlin.math.min

class RoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.FILL
        }
    }
    private val strokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.STROKE
        }
    }

    /**
     * 圆角的半径
     */
    var radius = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 中间背景色
     */
    var bgColor: ColorStateList = ColorStateList.valueOf(0)
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 边框的颜色
     */
    var strokeColor: ColorStateList = ColorStateList.valueOf(0)
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 边框的宽度
     */
    var strokeWidth = 0f
        set(value) {
            field = value
            // strokePaint gets its width only here, because onDraw never sets it.
            strokePaint.strokeWidth = value
            invalidate()
        }


    /**
     * 是否是圆形的
     */
    var isCircle = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        // A ViewGroup skips onDraw by default, so without this line the shape would never be
        // painted.
        setWillNotDraw(false)
        val a = context.obtainStyledAttributes(attrs, R.styleable.round_style)
        bgColor = a.getColorStateList(R.styleable.round_style_back_color) ?: ColorStateList.valueOf(0)
        strokeColor = a.getColorStateList(R.styleable.round_style_stroke_color) ?: ColorStateList.valueOf(0)
        strokeWidth = a.getDimension(R.styleable.round_style_stroke_width, 0f)
        radius = a.getDimension(R.styleable.round_style_stroke_radius, 0f)
        isCircle = a.getBoolean(R.styleable.round_style_is_circle, false)
        // The TypedArray must be recycled once every attribute has been read.
        a.recycle()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // If a list has no color for the current state, the fallback 0 makes that layer fully
        // transparent.
        paint.color = bgColor.getColorForState(drawableState, 0)
        strokePaint.color = strokeColor.getColorForState(drawableState, 0)
        if (isCircle) {
            val w = measuredWidth - paddingLeft - paddingRight
            val h = measuredHeight - paddingTop - paddingBottom
            val r = min(w, h).toFloat()
            // For a 100x80 content area with stroke 4, r is 80, the fill radius is 36, and the
            // stroke radius is 38. The stroke then spans 36 to 40, so its outer edge meets half
            // the smaller side.
            canvas.drawCircle((w / 2f + paddingLeft), h / 2f + paddingTop, (r - strokeWidth * 2) / 2f, paint)
            canvas.drawCircle(
                w / 2f + paddingLeft,
                h / 2f + paddingTop,
                (r - strokeWidth * 2) / 2f + strokeWidth / 2,
                strokePaint
            )

        } else {
            // The rectangle is inset by half the stroke width, so the centered stroke stays inside
            // the padded bounds.
            val rectF = RectF(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth / 2,
                measuredWidth - strokeWidth / 2 - paddingRight, measuredHeight - strokeWidth / 2 - paddingBottom)
            canvas.drawRoundRect(rectF, radius, radius, paint)
            canvas.drawRoundRect(rectF, radius, radius, strokePaint)
        }
        super.onDraw(canvas)
    }

    /**
     * This wraps one color into a single-state list for callers that have no ColorStateList.
     */
    fun setBackColor(@ColorInt color: Int) {
        bgColor = ColorStateList.valueOf(color)
    }


    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = ColorStateList.valueOf(color)
    }
}
