/*
 * Accumulates repeated gift taps into a shown "x" total and reports it after two quiet seconds.
 * Each startAnim re-arms the end runnable, end hands a positive total to the setBackResult
 * callback, and cancelAnim drops the total without calling back.
 */
package com.zenrilor.room.view.gift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** Combo counter of a gift tapped again and again; once the taps stop it reports the gathered count. */
class GiftAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var count = 0
    private var back: (Int) -> Unit = {}
    private val end = Runnable {
        // Count is zeroed before the callback, so any taps made from inside it start a new total.
        val c = count
        count = 0
        visibility = View.GONE
        if (c > 0) back(c)
    }

    fun setBackResult(back: (Int) -> Unit) {
        this.back = back
    }

    fun startAnim(add: Int) {
        count += add
        text = "x$count"
        visibility = View.VISIBLE
        scaleX = 1.5f
        scaleY = 1.5f
        animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        removeCallbacks(end)
        postDelayed(end, 2000)
    }

    fun cancelAnim() {
        removeCallbacks(end)
        count = 0
        visibility = View.GONE
    }
}
