/*
 * Ends a gift rain for one RedPacketViewHelper. On the UI thread, it detaches the helper's dim
 * background, countdown label and falling view from the activity's decor view, then tells the
 * helper's listener the rain stopped.
 */
package com.zenrilor.red_packet.view

import android.view.ViewGroup

import com.zenrilor.orc.ext.runOnUiThread

class GiftRainStopListener (private val helper: RedPacketViewHelper): StopListener {
    override fun onStopFalling() {
        runOnUiThread {
            (helper.mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(helper.bgView)
            (helper.mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(helper.mDownText)
            (helper.mActivityWr.get()?.window?.decorView as? ViewGroup)?.removeView(helper.mGiftRainView)
            helper.mGiftRainListener?.stopRedPacketRain()
        }
    }
}
