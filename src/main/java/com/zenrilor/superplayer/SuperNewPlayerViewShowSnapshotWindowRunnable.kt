/*
 * Dismisses the held PopupWindow each time it runs, so closing can be posted as a Runnable.
 */
package com.zenrilor.superplayer

import android.widget.PopupWindow

internal class SuperNewPlayerViewShowSnapshotWindowRunnable(private val popupWindow: PopupWindow) :
    Runnable {
    override fun run() {
        popupWindow.dismiss()
    }
}
