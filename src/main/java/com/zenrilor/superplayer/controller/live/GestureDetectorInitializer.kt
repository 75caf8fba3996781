/*
 * Builds the controller's GestureDetector around a GestureListener, with long-press detection
 * disabled so holding a finger never fires a long press.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.GestureDetector

class GestureDetectorInitializer(val screen: ControllerPortraitFullScreen,val context: Context) : () -> GestureDetector {
    override fun invoke(): GestureDetector {
        return GestureDetector(context, GestureListener(this)).apply {
            setIsLongpressEnabled(false)
        }
    }
}
