package com.zenrilor.base.weight.praise

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import java.util.Random

/**
 * Base of the floating-like layouts: keeps the view and picture sizes and makes the curved paths
 * the pictures fly along.
 */
abstract class AnimationLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle), IAnimationLayout {
    protected var mViewWidth = 0
    protected var mViewHeight = 0
    protected var mPicWidth = 0
    protected var mPicHeight = 0
    protected val mRandom = Random()
    protected val mEvaluatorCache = EvaluatorCache()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewWidth = w
        mViewHeight = h
    }

    /** Reads the size of the picture [resId] into mPicWidth and mPicHeight. */
    protected fun getPictureInfo(resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return
        mPicWidth = drawable.intrinsicWidth.coerceAtLeast(0)
        mPicHeight = drawable.intrinsicHeight.coerceAtLeast(0)
    }

    class EvaluatorCache {
        /** A cubic Bezier path from the animation's start to its end through the two control points. */
        fun getCurrentPath(p1: PointF, p2: PointF): TypeEvaluator<PointF> = TypeEvaluator { t, start, end ->
            val u = 1 - t
            PointF(
                u * u * u * start.x + 3 * u * u * t * p1.x + 3 * u * t * t * p2.x + t * t * t * end.x,
                u * u * u * start.y + 3 * u * u * t * p1.y + 3 * u * t * t * p2.y + t * t * t * end.y
            )
        }
    }
}

/** Removes the flying picture from its parent once its animation ends. */
class AnimationEndListener(private val view: View, private val parent: ViewGroup, private val set: AnimatorSet) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        parent.removeView(view)
        set.removeAllListeners()
    }
}

/** Moves [target] along the curve and fades it out as it goes. */
class CurveUpdateLister(private val target: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val point = animation.animatedValue as PointF
        target.x = point.x
        target.y = point.y
        target.alpha = 1 - animation.animatedFraction
    }
}
