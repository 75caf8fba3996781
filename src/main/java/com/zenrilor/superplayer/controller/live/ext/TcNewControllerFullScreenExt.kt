/*
 * Shows the vod_seek_bar layout only when the full-screen controller's broadcastState is 3 or 0
 * and hides it with GONE for any other value.
 */
package com.zenrilor.superplayer.controller.live.ext

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.superplayer.controller.live.TCNewControllerFullScreen
import com.zenrilor.wood.R

/**
 * <pre>
 * 按照直播状态来进行界面刷新 实现进度条的显隐
 * </pre>
 */
fun TCNewControllerFullScreen.updatePlayTypeState() {
    val vodSeekBar: View = findViewById<ConstraintLayout>(R.id.vod_seek_bar)
    // If mBroadcastInfo is null, both comparisons are false, so the seek bar is hidden.
    val isVod = mBroadcastInfo?.broadcastState == 3 || mBroadcastInfo?.broadcastState == 0
    vodSeekBar.visibility = when (isVod) {
        true -> View.VISIBLE
        false -> View.GONE
    }
}
