package com.zenrilor.red_packet.view.ext

import com.zenrilor.orc.util.save.putValue
import com.zenrilor.room.liveroom.LiveRoomActivity

/** Remembers, per live room, whether its look-explain panel shows. */
fun saveLookViewVisible(activity: LiveRoomActivity, visible: Boolean) =
    putValue("LOOK_VIEW_VISIBLE_${activity.contentId}", visible)
