/*
 * Gives a text view and a frame layout a RoundViewDelegate preset to orange start and end colours;
 * the text view also defaults to white centred text and can tie its corner radius to its height.
 */
package com.zenrilor.widget.gradient

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.flyco.roundview.RoundViewDelegate

/**
 * Runs after the delegate is built, so these colours replace whatever it held then.
 */
private fun RoundViewDelegate.orange() = apply {
    startColor = Color.parseColor("#FFB83D")
    endColor = Color.parseColor("#FF6D3D")
}

/** Button-like text on a left-to-right gradient (orange until delegate sets other colours), with round ends. */
class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    val delegate = RoundViewDelegate(this, context, attrs).orange()
    /**
     * Decided once: with no radius set at construction, each size change makes it h / 2, e.g. 22
     * for a height of 44, overwriting any radius set later in code.
     */
    private val roundEnds = delegate.cornerRadius == 0

    init {
        // Only XML attributes in the android namespace count; a view built in code, with null
        // attrs, always gets these defaults.
        if (attrs?.getAttributeValue(ANDROID, "textColor") == null) setTextColor(Color.WHITE)
        if (attrs?.getAttributeValue(ANDROID, "gravity") == null) gravity = Gravity.CENTER
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (roundEnds) delegate.cornerRadius = h / 2
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}

/** A frame on the same gradient. */
class GradientFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    val delegate = RoundViewDelegate(this, context, attrs).orange()
}
