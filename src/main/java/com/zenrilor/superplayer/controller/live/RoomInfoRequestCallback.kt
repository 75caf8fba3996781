/*
 * Asks the hosting BaseRoomActivity to reload room info when isShow is true or seat is nonzero.
 * False with seat 0 requests nothing, as does any other context.
 */
package com.zenrilor.superplayer.controller.live

import com.zenrilor.room.liveroom.BaseRoomActivity

class RoomInfoRequestCallback(private val listener: RoomInfoRequester) : (Boolean, Int) -> Unit {
    override fun invoke(isShow: Boolean, seat: Int) {
        if (isShow || seat != 0) {
            val activity = listener.screen.context as? BaseRoomActivity
            activity?.apply {
                requestRoomInfo()
            }
        }
    }
}
