/*
 * A callback invoked when falling has ended; GiftRainStopListener implements it.
 */
package com.zenrilor.red_packet.view

interface StopListener {
    /**
     * 结束后接口回调
     */
    fun onStopFalling()
}
