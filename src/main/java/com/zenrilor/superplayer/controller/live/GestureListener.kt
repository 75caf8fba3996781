/*
 * Turns touch gestures on the full-screen controller into player actions. A double tap toggles the
 * play state unless the lock icon is selected. Each press resets the gesture helper with the view
 * width and current seek progress, and scrolls go to that helper. A single tap toggles or shows
 * the controls.
 */
package com.zenrilor.superplayer.controller.live

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout
import com.zenrilor.wood.R

class GestureListener(private val initializer: GestureDetectorInitializer) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        // 双击暂停/播放
        if (initializer.screen.findViewById<ImageView>(R.id.lock_screen).isSelected) {
            return false
        }
        initializer.screen.apply {
            togglePlayState()
            show()
            // Removing before posting keeps a single hide pending and restarts the 5000 ms
            // countdown.
            removeCallbacks(hideViewRunnable)
            postDelayed(hideViewRunnable, 5000)
        }
        return true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // 每次按下时重置手势状态
        initializer.screen.apply {
            // The reset runs on every down, before any onScroll for that press.
            mVideoGestureUtil.reset(
                this.width,
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress
            )
        }
        return true
    }

    override fun onScroll(
        downEvent: MotionEvent?,
        moveEvent: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        if (downEvent != null && moveEvent != null) {
            initializer.screen.apply {
                // The gesture layout's height is passed along with both events and the scroll
                // distances.
                mVideoGestureUtil.check(
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).height,
                    downEvent, moveEvent, distanceX, distanceY
                )
            }
            return true
        }
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // In PAUSE or END a tap only shows the controls; in any other state it toggles them.
        if (initializer.screen.currentPlayState != SuperPlayerDef.PlayerState.PAUSE
            && initializer.screen.currentPlayState != SuperPlayerDef.PlayerState.END
        ) {
            initializer.screen.toggle()
        } else {
            initializer.screen.show()
        }
        return true
    }
}
