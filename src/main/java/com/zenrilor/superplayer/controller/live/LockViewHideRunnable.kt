/*
 * Runnable that hides the lock icon, reaching the screen through the factory that created it.
 */
package com.zenrilor.superplayer.controller.live

import android.view.View
import android.widget.ImageView
import com.zenrilor.wood.R

class LockViewHideRunnable(private val factory: LockViewHideRunnableFactory) : Runnable {
    override fun run() {
        factory.screen.findViewById<ImageView>(R.id.lock_screen).visibility = View.GONE
    }
}
