package com.zenrilor.superplayer.controller

import java.lang.ref.WeakReference

/**
 * Hides the controller it holds a weak reference to when run.
 */
class HideViewControllerViewRunnable(controller: IController?) : Runnable {

    /**
     * Weak, so a pending runnable does not keep the controller alive.
     */
    var mWefController = WeakReference(controller)

    override fun run() {
        if (mWefController.get() != null) {
            mWefController.get()?.hide()
        }
    }
}
