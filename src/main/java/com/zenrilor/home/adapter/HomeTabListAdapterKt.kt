/*
 * Opens a room screen for a video: contentType 1 starts the live room with its contentId, and any
 * other value starts the on-demand room.
 */
@file:JvmName("HomeTabListAdapterKt")

package com.zenrilor.home.adapter

import androidx.fragment.app.FragmentActivity
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.room.vod.VodRoomActivityLauncher
import com.net.model.chick.tab.VideoItemBean

fun FragmentActivity.jumpVideoRoomActivity(video: VideoItemBean) {
    if (video.contentType == 1) {
        LiveRoomActivityLauncher.startActivity(this, video.contentId)
    } else {
        VodRoomActivityLauncher.startActivity(this, video.contentId)
    }
}
