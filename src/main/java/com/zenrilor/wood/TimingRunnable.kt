/*
 * Repeats a callback on the main thread by re-posting one Runnable to a Handler after each call,
 * and cancels that loop when a lifecycle is destroyed.
 */
package com.zenrilor.wood

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.runTimingRunnable(
    firstDelaySecond: Float = 0f, delaySecond: Float, back: () -> Unit
): TimingRunnable {
    val runnable = TimingRunnable(delaySecond = delaySecond, back = back)
    runnable.start(firstDelaySecond = firstDelaySecond)
    this.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (Lifecycle.Event.ON_DESTROY == event) {
                // Removing the pending post ends the loop, because run only re-posts itself while
                // it is running.
                runnable.cancel()
            }
        }
    })
    return runnable
}

/** Calls [back] on the main thread every [delaySecond] seconds once started, until cancelled. */
class TimingRunnable(private val delaySecond: Float, private val back: () -> Unit) : Runnable {
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    fun start(firstDelaySecond: Float) {
        // Clearing any pending post first keeps repeated start calls from running two loops at
        // once.
        handler.removeCallbacks(this)
        handler.postDelayed(this, (firstDelaySecond * 1000).toLong())
    }

    fun cancel() {
        handler.removeCallbacks(this)
    }

    override fun run() {
        back()
        // The next delay counts from when back returns; for example, 1.5 seconds becomes 1500 ms.
        handler.postDelayed(this, (delaySecond * 1000).toLong())
    }
}
