/*
 * Draws a filled shape and an outline under the TextView's text, either a rounded rectangle or a
 * circle fitted to the view. Fill and outline colors are ColorStateLists, resolved against the
 * current drawable state on every draw. Every style property setter invalidates the view, and the
 * strokeWidth setter also copies the width into the outline paint. Values from the round_style
 * attributes pass through these same setters in init.
 */
package com.zenrilor.widget.round

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.zenrilor.orc.R
import kotlin.math.min

/**
 * 圆角,带描边的TextView
 * is_circle  是否是圆形
 * stroke_width 描边的宽
 * stroke_radius 圆角
 * back_color 背景颜色
 * stroke_color 描边颜色
 */
class RoundTextView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    } }

    var bgColor: ColorStateList = ColorStateList.valueOf(0)
        set(value) { field = value; invalidate()}


    private val strokePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    } }

    var strokeColor: ColorStateList = ColorStateList.valueOf(0)
        set(value) { field = value

            invalidate() }

    /**
     * Setting this also writes strokePaint.strokeWidth, so the paint's width always matches this
     * value.
     */
    var strokeWidth = 0f
        set(value) { field = value;strokePaint.strokeWidth = value; invalidate() }

    var radius = 0f
        set(value) { field = value;invalidate() }

    var isCircle = false
        set(value) { field = value;invalidate() }


    init {

        // A missing attribute falls back to a transparent color, zero size, or a non-circle shape.
        val a = context.obtainStyledAttributes(attrs, R.styleable.round_style)
        bgColor= a.getColorStateList(R.styleable.round_style_back_color)?:ColorStateList.valueOf(0)
        strokeColor = a.getColorStateList(R.styleable.round_style_stroke_color)?:ColorStateList.valueOf(0)
        strokeWidth = a.getDimension(R.styleable.round_style_stroke_width, 0f)
        radius = a.getDimension(R.styleable.round_style_stroke_radius, 0f)
        isCircle = a.getBoolean(R.styleable.round_style_is_circle, false)
        a.recycle()




    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // State 0 is the fallback color when the current state has no match.
        paint.color = bgColor.getColorForState(drawableState, 0)
        strokePaint.color = strokeColor.getColorForState(drawableState, 0)


        if (isCircle){
            val w = measuredWidth
            val h = measuredHeight
            val min = min(w, h)
            // Example: a 100x60 view with stroke 4 gives min 60 and r = (60 - 8) / 2 = 26. The
            // outline circle uses radius 28, so its 4px stroke covers 26..30 and ends at the
            // view's edge.
            val r  = (min - strokeWidth *2f)/ 2f
            val x = w/2f
            val y = h/2f
            canvas.drawCircle(x,y,r ,paint)
            canvas.drawCircle(x,y,r+ strokeWidth /2f ,strokePaint)
        }else{
            // Insetting by half the stroke keeps the centered stroke inside the view. With width
            // 100 and stroke 4, the rectangle runs from 2 to 98.
            val rectF = RectF( strokeWidth /2f,   strokeWidth /2f, measuredWidth-strokeWidth /2f , measuredHeight-strokeWidth /2f )
            canvas.drawRoundRect(rectF,radius,radius ,paint)
            canvas.drawRoundRect(rectF,radius,radius,strokePaint)
        }
        // Called last, so the text is drawn over the fill and the outline.
        super.onDraw(canvas)
    }

    /**
     * 设置背景颜色
     * @param color argb颜色
     */
    fun setBackColor(@ColorInt color :Int){
        bgColor = ColorStateList.valueOf(color)
    }
    fun setStrokeColor(@ColorInt color :Int){
        strokeColor = ColorStateList.valueOf(color)
    }



}
