/*
 * Shifts the text baseline by a third of ascent plus descent. The shift is applied both when
 * measuring and when drawing, so layout and rendering agree.
 */
package com.zenrilor.wood.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CenterVerticalSpan : MetricAffectingSpan() {

    private fun getBaselineShift(tp: TextPaint): Int {
        // For example, ascent -30 and descent 8 give (-22)/3, which truncates to -7 and moves the
        // text up 7 px.
        return ((tp.ascent() + tp.descent()) / 3f).toInt()
    }

    override fun updateDrawState(tp: TextPaint?) {
        tp?.let {
            tp.baselineShift += getBaselineShift(it)
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += getBaselineShift(textPaint)
    }

}
