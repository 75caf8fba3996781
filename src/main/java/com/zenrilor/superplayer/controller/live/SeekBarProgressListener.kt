/*
 * Connects the seek bar to the controller. User drags update a time preview overlay, and touching
 * the bar cancels the pending auto-hide. Releasing the bar seeks, resumes playback after 100 ms
 * and posts the hide again.
 */
package com.zenrilor.superplayer.controller.live

import android.view.View
import android.widget.ImageView
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVideoProgressLayout
import com.zenrilor.wood.R

class SeekBarProgressListener constructor(val screen: ControllerPortraitFullScreen) :
    TCPointSeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: TCPointSeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress updates are skipped, so only dragging shows the preview.
        if (fromUser && seekBar != null) {
            screen.findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout)
                .show()
            // Progress is taken as a fraction of max and scaled by mDuration. For example,
            // progress 30 of max 100 with mDuration 600 gives 180, shown as formatted 180 against
            // formatted 600.
            val percentage = 1.0f * progress / seekBar.max * 1.0f
            val currentTimeMS: Float = (screen.mDuration * percentage).toFloat()
            screen.findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout)
                .setTimeText(
                    TCTimeUtil.formattedTime(currentTimeMS.toLong())
                        + " / " + TCTimeUtil.formattedTime(screen.mDuration)
                )
            screen.findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout)
                .setProgress(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
        // 拖动时取消自动隐藏
        screen.removeCallbacks(screen.hideViewRunnable)
    }

    override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
        seekBar?.apply {
            // The seek target uses the same proportion, truncated to Int, and the replay icon is
            // hidden before seeking.
            if (progress in 0..max) {
                screen.findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                val value = (1.0f * progress / max * screen.mDuration).toInt()
                screen.apply {
                    controllerCallback?.onSeekTo(value)
                }
                // 稍作延迟后恢复播放
                runDelayedOnUiThread(100, ResumePlaybackAction(this@SeekBarProgressListener))
            }
            // This runs even when progress is out of range, so the hide is always posted again
            // after a drag.
            screen.postDelayed(screen.hideViewRunnable, 5000)
        }
    }
}
