/*
 * Applies the same rule to the portrait full-screen controller, reading broadcastInfo and
 * switching vod_seek_bar between VISIBLE and GONE.
 */
package com.zenrilor.superplayer.controller.live.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.superplayer.controller.live.ControllerPortraitFullScreen
import com.zenrilor.wood.R

/**
 * <pre>
 * 按照直播状态来进行界面刷新 实现进度条的显隐
 * </pre>
 */
fun ControllerPortraitFullScreen.updatePlayTypeState() {
    val vodSeekBar: View = findViewById<ConstraintLayout>(R.id.vod_seek_bar)
    // The bar is visible only for state 3 or 0; a state of 1, for example, sets it to GONE.
    val isVod = broadcastInfo.broadcastState == 3 || broadcastInfo?.broadcastState == 0
    vodSeekBar.visibility = when (isVod) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}
