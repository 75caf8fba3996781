/*
 * Floats like icons up from the bottom of this layout. Each addFavor picks a random registered
 * image and adds a 30dp image view. It then plays a fade-and-scale entry at the same time as a
 * curved path animation from bottom-center to the top. localAddFavor counts taps and reports the
 * total through backResult on every 10th tap, or one second after the last tap. pushFavors works
 * through a pending count on an Rx interval, adding one icon every 200 ms, and adds further counts
 * to the running total. Attaching or detaching clears child views and the pending tap count, and
 * pushFavors does nothing while detached.
 */
package com.zenrilor.base.weight.praise

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.util.logDebug
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PraisePathView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AnimationLayout(context, attrs, defStyle) {
    /**
     * Image ids from addLikeImages; addFavor and localAddFavor return early while this is empty.
     */
    private val mLikeRes = ArrayList<Int>()
    /**
     * Milliseconds after the last local tap before the tap count is reported.
     */
    private val CLICK_FAVOR_TIME = 1000L
    private var mCurveDuration = 0
    private var mEnterDuration = 0
    /**
     * Taps not yet reported; reset by a report or by cancelAnimation.
     */
    private var count = 0
    var exitRunnable: Runnable? = null
    //监听返回
    var backResult:(count:Int)->Unit = {}
    /**
     * Non-null while the pushFavors interval runs, so pushFavors can tell whether to start a
     * stream or only raise addFavorCount.
     */
    var mAddFavorTask: Disposable? = null
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow.
     */
    private var isAdd = false

    init {
        initTypedArray(attrs)
    }

    private fun createLayoutParams(mResId: Int): LayoutParams {
        getPictureInfo(mResId)
        // Square 30dp icon, e.g. 90px at density 3, placed at bottom center.
        val params = LayoutParams(
            (30f * context.resources.displayMetrics.density).toInt(),
            (30f * context.resources.displayMetrics.density).toInt(),
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        )
        return params
    }

    private fun generateCurveAnimation(target: View): ValueAnimator {
        //从路径取几个关键点
        //起点，此处为初始点的坐标，View通过layout被放到这个位置
        //在代码里面的坐标原点是在左上角
        val startToggle =
            PointF(
                (mViewWidth - mPicWidth) / 2f + (10 * context.resources.displayMetrics.density).toInt(),
                (mViewHeight - mPicHeight).toFloat()
            )
        // Ends at the top edge, centered without the 10dp shift.
        val endToggle = PointF((mViewWidth - mPicWidth) / 2f * 1.0f, 0f)
        //中间点，坐标随机获得
        val pointF5 = getTogglePoint(1)
        val pointF4 = getTogglePoint(2)
        //初始化估值器,这个路径有四个关键点
        val animator = ValueAnimator.ofObject(
            mEvaluatorCache.getCurrentPath(
                pointF5,
                pointF4
            ), startToggle, endToggle
        )
        animator.addUpdateListener(CurveUpdateLister(target))
        //此处用一个插值器，速度变化轨迹
        //AccelerateDecelerateInterpolator  加速- 减速插值器
        animator.interpolator = AccelerateDecelerateInterpolator()
        //设置动画时长
        animator.duration = mCurveDuration.toLong()
        return animator
    }

    private fun generateEnterAnimation(target: View): AnimatorSet {
        //这个动画是用来做中间图片的动画，实现放大缩小，透明度变化
        val scaleAnim = AnimatorSet()
        // Alpha rises from 0.2 to 1 and both scales from 0.5 to 1 together over mEnterDuration.
        scaleAnim.playTogether(
            ObjectAnimator.ofFloat(
                target,
                View.ALPHA,
                0.2f,
                1.0f
            ),
            ObjectAnimator.ofFloat(
                target,
                View.SCALE_X,
                0.5f,
                1.0f
            ),
            ObjectAnimator.ofFloat(
                target,
                View.SCALE_Y,
                0.5f,
                1.0f
            )
        )
        scaleAnim.interpolator = AccelerateDecelerateInterpolator()
        scaleAnim.duration = mEnterDuration.toLong()
        return scaleAnim
    }

    //获取拐点的坐标
    private fun getTogglePoint(przie: Int): PointF {
        val pF = PointF()
        // nextInt needs a positive bound, so with width 100 or less x stays 0; width 400 gives x
        // in [0, 300).
        if (mViewWidth - 100 > 0) {
            pF.x = mRandom.nextInt(mViewWidth - 100).toFloat()
        }

        if (mViewHeight - 100 > 0) {
            // Dividing by przie shrinks the range, e.g. height 500 and przie 2 gives y in [0,
            // 200).
            pF.y = mRandom.nextInt(mViewHeight - 100).toFloat() / przie
        }
        return pF
    }

    private fun initTypedArray(attrs: AttributeSet?) {
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.PraisePathView)
        // Defaults are 500 ms for the entry and 1500 ms for the curve when the attributes are not
        // set.
        mEnterDuration = mTypedArray.getInteger(R.styleable.PraisePathView_enter_duration, 500)
        mCurveDuration = mTypedArray.getInteger(R.styleable.PraisePathView_curve_duration, 1500)
        mTypedArray.recycle()
    }

    private fun start(
        animaView: View,
        parentView: ViewGroup,
        lp: LayoutParams
    ) {
        val enter = generateEnterAnimation(animaView)
        val curve = generateCurveAnimation(animaView)
        val set = AnimatorSet()
        //同时播放两个动画
        set.playTogether(curve, enter)
        set.addListener(AnimationEndListener(animaView, parentView, set))
        set.start()
        // The view is added with the bottom-center params right after its animations start.
        parentView.addView(animaView, lp)
    }


    override fun addFavor() {
        if (mLikeRes.isEmpty()) {
            logDebug("请添加资源文件！")
            return
        }
        // Picks a random index, so an id added twice is twice as likely.
        val mResId: Int = Math.abs(mLikeRes[mRandom.nextInt(mLikeRes.size)])
        val layoutParams = createLayoutParams(mResId)
        //1. 创建一个承载动画的View
        val animaView = AppCompatImageView(context)
        animaView.setImageResource(mResId)
        start(animaView, this, layoutParams)
    }

    /**
     * 添加资源图片
     */
    override fun addLikeImage(resId: Int) {
        // All single-id calls end in the list overload.
        addLikeImages(resId)
    }

    override fun addLikeImages(resIds: Int) {
        addLikeImages(listOf(resIds))
    }

    /**
     * Only resets the tap count and drops the pending report; running animations and the
     * pushFavors stream continue.
     */
    fun cancelAnimation() {
        count=0
        removeCallbacks(exitRunnable)
    }

    /**
     * 添加本地点赞的数量
     */
    override fun localAddFavor() {
        if (mLikeRes.isEmpty()) {
            logDebug("请添加资源文件！")
            return
        }
        count+=1
        // Each tap replaces the pending report, so the report fires one second after the last tap.
        removeCallbacks(exitRunnable)
        exitRunnable = Runnable {
            backResult.invoke(count)
            count = 0
        }
        // On the 10th tap the count is reported at once and nothing is posted; 12 quick taps
        // report 10, then 2 a second later.
        if (count%10 ==0){
            backResult.invoke(count)
            count = 0
        } else {
            postDelayed(exitRunnable,CLICK_FAVOR_TIME)
        }
        // An icon is shown for every tap, including the reporting one.
        addFavor()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeAllViews()
        isAdd = true
        logDebug("onAttachedToWindow----------PraisePathView")
        cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAdd = false
        logDebug("onDetachedFromWindow----------PraisePathView")
        cancelAnimation()
        removeAllViews()
    }


    var addFavorCount=0

    /**
     * 批量点赞次数
     */
    @SuppressLint("CheckResult")
    override fun pushFavors(count: Int) {
        // Queued likes are dropped while detached.
        if (isAdd.not())
            return
        if (mAddFavorTask==null){
            addFavorCount = count
            val activity = context as? MeiCustomBarActivity
            // Ticks at 0, 200, 400 ms and so on; doOnSubscribe stores the Disposable before the
            // first tick so a tick can stop the stream. pushFavors(3) shows icons at 0, 200 and
            // 400 ms and stops at 600 ms.
            val observable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .doOnSubscribe{
                    mAddFavorTask=it
                }.observeOn(AndroidSchedulers.mainThread())
            //只有在 MeiCustomBarActivity 中才绑定生命周期
            (if (activity != null) observable.compose(activity.bindUntilEvent<Long>(ActivityEvent.DESTROY)) else observable)
                .subscribeBy {
                    logDebug("------------>${addFavorCount}")
                    if (addFavorCount>0){
                        addFavorCount-=1
                        runOnUiThread {
                            addFavor()
                        }
                    }else{
                        // Clearing the field lets the next pushFavors start a new stream.
                        mAddFavorTask?.dispose()
                        mAddFavorTask=null
                    }
                }
        }else{
            addFavorCount += count
        }
    }

    /**
     * 添加本地点赞的图片
     */
    override fun addLikeImages(resIds: List<Int>) {
        // Appends without removing duplicates.
        mLikeRes.addAll(resIds)
    }

}
