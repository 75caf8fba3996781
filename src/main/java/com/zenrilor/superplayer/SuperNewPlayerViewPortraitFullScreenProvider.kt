/*
 * No-argument factory function that builds a new ControllerPortraitFullScreen from the held
 * Context each time it is invoked.
 */
package com.zenrilor.superplayer

import android.content.Context
import com.zenrilor.superplayer.controller.live.ControllerPortraitFullScreen

internal class SuperNewPlayerViewPortraitFullScreenProvider(private val context: Context) :
    () -> ControllerPortraitFullScreen {
    override fun invoke(): ControllerPortraitFullScreen {
        return ControllerPortraitFullScreen(context)
    }
}
