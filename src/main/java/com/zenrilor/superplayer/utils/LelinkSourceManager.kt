/*
 * Casts a media URL to a receiver through the LelinkSourceSDK singleton, stops casting, and
 * re-casts a new URL from the last reported playback position. The play listener is registered in
 * the object's init block, so it is installed on the first access to any member. onPositionUpdate
 * stores the position in currPosition, and start, stop and completion reset it to 0. switchQuality
 * reads that position.
 */
package com.zenrilor.superplayer.utils

import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.zenrilor.orc.event.postAction
import com.zenrilor.wood.util.logDebug

object LelinkSourceManager {
    /**
     * Builds the player info that both play calls use, with position as the start offset;
     * startCastScreen passes 0.
     */
    private fun generateCommonPlayerInfo(playUrl: String, position: Int): LelinkPlayerInfo {
        val mLelinkPlayerInfo = LelinkPlayerInfo()
        mLelinkPlayerInfo.type = 102
        mLelinkPlayerInfo.url = playUrl
        mLelinkPlayerInfo.loopMode = 1
        mLelinkPlayerInfo.startPosition = position
        return mLelinkPlayerInfo
    }

    /**
     * Stops playback before disconnecting. The loop runs over a toList copy of connectInfos, and a
     * failed disconnect is tried exactly once more.
     */
    fun disConnectServiceInfo() {
        LelinkSourceSDK.getInstance().stopPlay()
        // 断开所有连接
        LelinkSourceSDK.getInstance().connectInfos?.toList()?.forEach {
            if (!LelinkSourceSDK.getInstance().disConnect(it)) {
                LelinkSourceSDK.getInstance().disConnect(it)
            }
        }
    }

    fun startCastScreen(url: String) {
        LelinkSourceSDK.getInstance()
            .startPlayMedia(generateCommonPlayerInfo(url, 0))
    }

    fun stopCastScreen() {
        // Posts "start_cast_screen" with false before tearing down the connections.
        postAction(this, "start_cast_screen", false)
        disConnectServiceInfo()
    }


    /**
     * Written only by the listener callbacks. It is a Long here but is narrowed with toInt when it
     * is passed as a start position.
     */
    private var currPosition = 0L


    //投屏时切换直播流
    fun switchQuality(url: String) {
        // If the last update reported 90000, the new stream starts at 90000. Once onStart fires
        // for it, currPosition is 0 until the next update arrives.
        LelinkSourceSDK.getInstance()
            .startPlayMedia(generateCommonPlayerInfo(url, currPosition.toInt()))
    }


    init {
        LelinkSourceSDK.getInstance().setPlayListener(object : ILelinkPlayerListener {
            override fun onCompletion() {
                currPosition = 0
            }

            override fun onStop() {
                currPosition = 0
            }

            override fun onStart() {
                currPosition = 0
                logDebug("ILelinkPlayerListener", "投屏开始onStart")
            }

            override fun onVolumeChanged(percent: Float) {
            }

            override fun onPause() {
            }

            override fun onLoading() {
                logDebug("ILelinkPlayerListener", "投屏开始onLoading")
            }

            override fun onPositionUpdate(duration: Long, position: Long) {
                currPosition = position
            }

            override fun onSeekComplete(position: Int) {
            }

            override fun onError(code: Int, extra: Int) {

            }

            override fun onInfo(type: Int, extra: Int) {
            }

            override fun onInfo(p0: Int, p1: String?) {

            }
        })
    }
}
