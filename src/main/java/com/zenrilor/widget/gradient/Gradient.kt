package com.zenrilor.widget.gradient

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

private fun gradient(cornerRadius: Float) = GradientDrawable(
    GradientDrawable.Orientation.LEFT_RIGHT,
    intArrayOf(Color.parseColor("#FFB83D"), Color.parseColor("#FF6D3D"))
).apply { this.cornerRadius = cornerRadius }

/** Button-like text on an orange left-to-right gradient with fully rounded ends. */
class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    private val ownBackground = if (background == null) gradient(0f) else null

    init {
        ownBackground?.let { background = it }
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(Color.WHITE)
        }
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            gravity = Gravity.CENTER
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        ownBackground?.cornerRadius = h / 2f
    }
}

/** A frame on the same orange gradient, square cornered. */
class GradientFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    init {
        if (background == null) background = gradient(0f)
    }
}
