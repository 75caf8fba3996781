/*
 * Plays a short pop on one view: it scales up and back while moving 17 pixels right and up and
 * returning. startAnim builds new animators on each call and hands them to one AnimatorSet kept
 * for the object's life, which cancelAnim and isAnimRunning read.
 */
package com.zenrilor.room.view.gift

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

class GiftDoubleAnimManager(private val whiteView: View, private val repeatCount: Int = 0) {

    private val animatorSet = AnimatorSet()

    fun cancelAnim(){
        animatorSet.cancel()
    }

    fun isAnimRunning():Boolean{
        return animatorSet.isRunning
    }

    fun startAnim(){

        val startValue = 1f
        val maxValue = 1.2f
        // Fractions of the 250 ms cycle: scale rises from 1 to 1.2 by 0.4 (100 ms), is back to 1
        // by 0.7 (175 ms), then stays at 1.
        val keyframe1 = Keyframe.ofFloat(0f, startValue)
        val keyframe2 = Keyframe.ofFloat(0.4f, maxValue)
        val keyframe3 = Keyframe.ofFloat(0.7f, 1f)
        val keyframe4 = Keyframe.ofFloat(0.9f, 1f)

        val scaleHolder1 = PropertyValuesHolder.ofKeyframe("scaleX",keyframe1,keyframe2,keyframe3,keyframe4)
        val scaleHolder2 = PropertyValuesHolder.ofKeyframe("scaleY",keyframe1,keyframe2,keyframe3,keyframe4)

        val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(whiteView,scaleHolder1,scaleHolder2).apply {
            // Set on each child, so 0 plays once and n plays n extra times.
            repeatCount = this@GiftDoubleAnimManager.repeatCount
            repeatMode = ValueAnimator.RESTART

        }

        // Three values make a round trip, 0 to 17 and back to 0, so the view ends where it
        // started; Y uses -17, which moves up.
        val transXAnim = ObjectAnimator.ofFloat(whiteView,"translationX",0f,17f,0f).apply {
            repeatCount = this@GiftDoubleAnimManager.repeatCount
            repeatMode = ValueAnimator.RESTART
        }

        val transYAnim = ObjectAnimator.ofFloat(whiteView,"translationY",0f,-17f,0f).apply {
            repeatCount = this@GiftDoubleAnimManager.repeatCount
            repeatMode = ValueAnimator.RESTART
        }

        animatorSet.apply {
            playTogether(scaleAnim,transXAnim,transYAnim)
            // The set's duration is applied to each child, so all three run 250 ms per cycle; with
            // repeatCount 2 the pop plays three times, about 750 ms.
            duration = 250L
            start()
        }
    }
}
