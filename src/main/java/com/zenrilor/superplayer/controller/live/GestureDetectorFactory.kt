/*
 * Builds a GestureDetector for the full-screen controller and routes its callbacks to that screen.
 * While the lock_screen view is selected, double taps and scrolls are ignored. onDown resets the
 * screen's gesture helper with the view width and the current seek-bar progress. onScroll then
 * passes that helper the gesture overlay's height and the raw events, so each scroll depends on
 * the reset from its own down. Each invoke() returns a new detector with its own listener.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerState
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout
import com.zenrilor.wood.R

/**
 * 手势工厂类，创建全屏下点击与滑动的手势识别器
 *
 * **/
internal class GestureDetectorFactory(private val screen: TCNewControllerFullScreen, private val context: Context) :
    () -> GestureDetector {


    /***
     * 全屏下的点击与滑动手势监听，锁屏时忽略
     */
    class Listener constructor(private val factory: GestureDetectorFactory) :
        SimpleOnGestureListener() {

        /**
         * 双击事件:过滤
         **/
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val imgLockScreen: ImageView = factory.screen.findViewById(R.id.lock_screen)
            // Returning false reports the double tap as unhandled while the screen is locked.
            if (imgLockScreen.isSelected) return false
            factory.screen.togglePlayState()
            factory.screen.show()
            /*延迟隐藏#mHideViewRunnable*/
            factory.screen.run {
                // Removing the pending hide before posting it keeps one hide queued at a time, so
                // repeated double taps hide the controls 7000 ms after the last one.
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
            return true
        }


        /**
         * 手势事件down
         */
        override fun onDown(e: MotionEvent): Boolean {
            val imgLockScreen: ImageView = factory.screen.findViewById(R.id.lock_screen)
            // This returns true even while locked, so every down counts as handled and the
            // detector goes on to scroll and tap handling; those handlers then check the lock
            // themselves.
            if (imgLockScreen.isSelected) return true
            // The seek bar's progress is read at down time, giving the helper a starting value for
            // this gesture.
            factory.screen.mVideoGestureUtil.reset(factory.screen.width, (factory.screen.findViewById<View>(R.id.super_player_seek_bar_progress) as TCPointSeekBar).progress)
            return true
        }


        /**
         * 手势事件滑动
         */
        override fun onScroll(downEvent: MotionEvent, moveEvent: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val imgLockScreen: ImageView = factory.screen.findViewById(R.id.lock_screen)
            if (imgLockScreen.isSelected) return false
            // The overlay height is the scale for vertical movement, and the down and move events
            // are passed together.
            factory.screen.mVideoGestureUtil.check(factory.screen.findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).height, downEvent, moveEvent, distanceX, distanceY)
            return true
        }

        /**
         * 单击：隐藏清晰度，切换控制栏显示
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // 隐藏清晰度
            if (factory.screen.isShowQuality) {
                factory.screen.removeQualityView()
            }
            //若为暂停状态则必然显示
            if (factory.screen.mCurrentPlayState == PlayerState.PAUSE) {
                factory.screen.show()
            } else {
                factory.screen.toggle()
            }
            return true
        }


    }


    override fun invoke(): GestureDetector {
        val gestureDetector: GestureDetector = GestureDetector(context, Listener(this))
        return gestureDetector
    }
}
