/*
 * Reloads room info after the pay dialog reports success or any non-zero pay type; failure with
 * pay type 0 does nothing.
 */
package com.zenrilor.superplayer.controller.live

import com.zenrilor.room.liveroom.BaseRoomActivity

class RequestRoomInfoListener(private val owner: PayClickListener) : (Boolean, Int) -> Unit {
    override fun invoke(isSuccess: Boolean, payType: Int) {
        if (isSuccess || payType != 0) {
            (owner.context as? BaseRoomActivity)?.requestRoomInfo()
        }
    }
}
