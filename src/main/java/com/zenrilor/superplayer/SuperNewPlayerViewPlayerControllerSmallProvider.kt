/*
 * Supplies a fresh TcNewControllerWindow built from the held Context on each invoke, acting as a
 * no-argument factory function.
 */
package com.zenrilor.superplayer

import android.content.Context
import com.zenrilor.superplayer.controller.live.TcNewControllerWindow

internal class SuperNewPlayerViewPlayerControllerSmallProvider(private val context: Context) :
    () -> TcNewControllerWindow {
    override fun invoke(): TcNewControllerWindow {
        return TcNewControllerWindow(context)
    }
}
