/*
 * ConstraintLayout that builds a RoundViewDelegate from its own context and XML attributes at
 * construction; callers reach its rounded styling through delegate.
 */
package com.zenrilor.base.weight.relative

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundViewDelegate

/**
 * ConstraintLayout with a rounded background that [delegate] sets.
 */
open class RoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    val delegate = RoundViewDelegate(this, context, attrs)
}
