package com.zenrilor.orc.util.click

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within [interval] ms of the last one taken. */
fun View.setOnClickNotDoubleListener(interval: Long = 500L, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            block(it)
        }
    }
}
