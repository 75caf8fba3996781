/*
 * Delayed task that asks the controller callback, if one is set, to resume playback.
 */
package com.zenrilor.superplayer.controller.live

class ResumePlaybackAction(private val listener: SeekBarProgressListener) : () -> Unit {
    override fun invoke() {
        listener.screen.controllerCallback?.onResume()
    }
}
