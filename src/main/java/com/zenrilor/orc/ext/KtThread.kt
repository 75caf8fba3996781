/*
 * Runs code on the main thread through one main-looper Handler, created lazily, either at once or
 * after a delay.
 */
package com.zenrilor.orc.ext

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs at once on the main thread, else posts there. */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

fun runDelayedOnUiThread(delayMillis: Long, block: () -> Unit) {
    // Always queued, even when called on the main thread with a delay of zero.
    mainHandler.postDelayed(block, delayMillis)
}

fun runDelayedOnUiThread(delayMillis: Long, runnable: Runnable) {
    mainHandler.postDelayed(runnable, delayMillis)
}
