package com.zenrilor.superplayer.controller.live

import android.view.View

/** A controller part whose screen's room asks for fresh room info. */
interface RoomInfoRequester {
    val screen: View
}
