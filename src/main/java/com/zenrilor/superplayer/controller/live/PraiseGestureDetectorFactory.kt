/*
 * Builds a GestureDetector whose taps on the full-screen controller like the video or play the
 * like animation. Both handlers read mBroadcastInfo with !!, so it must be set before any tap or
 * they throw. Both handlers also restart the 7000 ms timer that hides the controls.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.wood.R

/**
 * 点赞手势工厂类，创建全屏下点赞用的手势识别器
 *
 * **/
internal class PraiseGestureDetectorFactory(private val screen: TCNewControllerFullScreen, private val context: Context) :
    () -> GestureDetector {


    /***
     * 全屏下的点赞手势监听
     */
    class Listener constructor(private val factory: PraiseGestureDetectorFactory) :
            SimpleOnGestureListener() {
        /**
         * 双击：本地点赞动画
         **/
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Both branches play the local animation, so a double tap never calls praiseVideo
            // here.
            if (factory.screen.mBroadcastInfo!!.hasLike) {
                factory.screen.findViewById<PraisePathView>(R.id.praise_path_view).localAddFavor()
            } else {
                factory.screen.findViewById<PraisePathView>(R.id.praise_path_view).localAddFavor()
            }
            factory.screen.run {
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
            // The base SimpleOnGestureListener returns false, so the double tap is reported as
            // unhandled.
            return super.onDoubleTap(e)
        }
        /**
         * 单击：已点赞则播放动画，否则点赞
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // If the video is already liked, a tap only plays the animation; otherwise it calls
            // praiseVideo.
            if (factory.screen.mBroadcastInfo!!.hasLike) {
                factory.screen.findViewById<PraisePathView>(R.id.praise_path_view).localAddFavor()
            } else {
                factory.screen.praiseVideo()
            }
            factory.screen.run {
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
            return true
        }
    }


    override fun invoke(): GestureDetector {
        val gestureDetector: GestureDetector = GestureDetector(context, Listener(this))
        return gestureDetector
    }
}
