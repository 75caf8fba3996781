/*
 * Creates a new lock-hiding Runnable on each call, all sharing this factory's screen.
 */
package com.zenrilor.superplayer.controller.live

class LockViewHideRunnableFactory(val screen: ControllerPortraitFullScreen) : () -> Runnable {
    override fun invoke(): Runnable {
        return LockViewHideRunnable(this)
    }
}
