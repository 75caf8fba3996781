/*
 * Sends a non-null favor count as a favor message when the context is a LiveRoomActivity;
 * otherwise the count is dropped.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.ext.sendFavorMessage

class FavorSendListener(private val context: Context) : (Int?) -> Unit {
    override fun invoke(favorCount: Int?) {
        favorCount?.run {
            (context as? LiveRoomActivity)?.sendFavorMessage(this)
        }
    }
}
