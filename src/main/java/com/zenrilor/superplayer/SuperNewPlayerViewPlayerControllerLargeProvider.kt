/*
 * Supplies a fresh TCNewControllerFullScreen built from the held Context on each invoke, acting as
 * a no-argument factory function.
 */
package com.zenrilor.superplayer

import android.content.Context
import com.zenrilor.superplayer.controller.live.TCNewControllerFullScreen

internal class SuperNewPlayerViewPlayerControllerLargeProvider(private val context: Context) :
    () -> TCNewControllerFullScreen {
    override fun invoke(): TCNewControllerFullScreen {
        return TCNewControllerFullScreen(context)
    }
}
