/*
 * Live-room variant of SuperVodPlayerView that builds the live controllers and forwards broadcast
 * info and the start of casting to all three of them.
 */
package com.zenrilor.superplayer

import android.content.Context
import android.util.AttributeSet
import com.net.model.chick.room.BroadcastDetailResult
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.live.ControllerPortraitFullScreen
import com.zenrilor.superplayer.controller.live.TCNewControllerFullScreen
import com.zenrilor.superplayer.controller.live.TcNewControllerWindow

/** The live room's player: the VOD player view with the live controllers. */
class SuperPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SuperVodPlayerView(context, attrs, defStyleAttr) {

    /**
     * Adds nothing to the VOD callback, so live callers implement the same methods.
     */
    interface OnSuperPlayerViewCallback : SuperVodPlayerView.OnSuperPlayerViewCallback

    /**
     * Each provider object is invoked to build its controller; the casts in the methods below need
     * the results to be TCNewControllerFullScreen, TcNewControllerWindow and
     * ControllerPortraitFullScreen, or they throw ClassCastException.
     */
    override fun createControllers() {
        mFullScreenPlayer = SuperNewPlayerViewPlayerControllerLargeProvider(context)()
        mWindowPlayer = SuperNewPlayerViewPlayerControllerSmallProvider(context)()
        mPortraitFullPlayer = SuperNewPlayerViewPortraitFullScreenProvider(context)()
    }

    /**
     * The full-screen controller alone decides the default quality.
     */
    override fun getDefaultVideoQuality(): VideoQuality? =
        (mFullScreenPlayer as TCNewControllerFullScreen).getDefaultVideoQuality()

    /**
     * Only the full-screen controller also receives the video id.
     */
    override fun setControllersBroadcastInfo(info: BroadcastDetailResult, videoId: Int) {
        (mWindowPlayer as TcNewControllerWindow).setBroadcastInfo(info)
        (mFullScreenPlayer as TCNewControllerFullScreen).setBroadcastInfo(info, videoId)
        (mPortraitFullPlayer as ControllerPortraitFullScreen).broadcastInfo = info
    }

    override fun startControllersCastScreen() {
        (mWindowPlayer as TcNewControllerWindow).startCastScreen()
        (mFullScreenPlayer as TCNewControllerFullScreen).startCastScreen()
        (mPortraitFullPlayer as ControllerPortraitFullScreen).startCastScreen()
    }
}
