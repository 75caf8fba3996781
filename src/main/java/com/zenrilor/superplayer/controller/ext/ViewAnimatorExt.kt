package com.zenrilor.superplayer.controller.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import java.util.WeakHashMap

// Hide animations still running, so a later show can cancel them
private val runningHideAnimators = WeakHashMap<View, AnimatorSet>()

// Fades out and slides a visible view, then sets it to GONE
fun View.hideViewToGone(translationY: Float = 0F) {
    if (this.visibility == View.VISIBLE) {
        val dismissViewAnimatorSet = AnimatorSet()
        val translation = ObjectAnimator.ofFloat(this, "translationY", 0.0f, translationY)
        val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1.0f, 0.0f)
        dismissViewAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Set only once the animation ends, so the view stays drawn while fading out.
                this@hideViewToGone.visibility = View.GONE
                runningHideAnimators.remove(this@hideViewToGone)
            }
        })
        runningHideAnimators[this] = dismissViewAnimatorSet
        dismissViewAnimatorSet.playTogether(alpha, translation)
        dismissViewAnimatorSet.start()
    }
}

// Makes a hidden view VISIBLE, fading it in and sliding it back into place
fun View.showViewToVisible(translationY: Float = 0F) {
    runningHideAnimators.remove(this)?.cancel()
    // INVISIBLE views qualify too; an already VISIBLE view is left untouched.
    if (this.visibility != View.VISIBLE) {
        val showViewAnimatorSet = AnimatorSet()
        val translation = ObjectAnimator.ofFloat(this, "translationY", translationY, 0.0f)
        val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f)
        showViewAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // Made visible at the start, or the fade-in would run on a view that is not drawn.
                this@showViewToVisible.visibility = View.VISIBLE
            }
        })
        showViewAnimatorSet.playTogether(alpha, translation)
        showViewAnimatorSet.start()
    }
}

/** The (view, translationY) form the controllers call. */
@JvmName("showViewToVisibleOf")
fun showViewToVisible(view: View, translationY: Float) = view.showViewToVisible(translationY)

@JvmName("hideViewToGoneOf")
fun hideViewToGone(view: View, translationY: Float) = view.hideViewToGone(translationY)
