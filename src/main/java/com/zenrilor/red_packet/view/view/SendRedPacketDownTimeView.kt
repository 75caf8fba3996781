/*
 * A ConstraintLayout widget that shows a red packet countdown, first as a large card, then as a
 * small corner badge that ticks down once a second. startMoveAnimation slides and shrinks the card
 * over 500 ms, and when the animation ends it calls startSkipMoveAnimation. That method sets the
 * badge size and position and calls startDownTime, and callers can also call it directly to skip
 * the animation. Each tick moves the badge back to its corner and lowers downTime, whose setter
 * rewrites the label. At zero the tick restores the large size, calls back and stops itself.
 */
package com.zenrilor.red_packet.view.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.orc.util.date.formatTimeMS
import com.zenrilor.red_packet.view.dialog.showActivityExplainDialog
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SendRedPacketDownTimeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Sizes are converted from dp to pixels; at density 3.0 the start width is 600 px and the end
     * width is 120 px. The start size is the expanded card, and the end size is the badge that the
     * move animation shrinks toward.
     */
    var mStartWidth = (200 * context.resources.displayMetrics.density).toInt()
    var mEndWidth = (40 * context.resources.displayMetrics.density).toInt()

    var mStartHeight = (287 * context.resources.displayMetrics.density).toInt()
    var mEndHeight = (40 * context.resources.displayMetrics.density).toInt()

    /**
     * The value is in seconds and is formatted as milliseconds, so 60 becomes 60000. The default
     * 60 does not run the setter, so the label is first written on a later assignment or tick. The
     * setter looks up down_time_tv, so it needs the layout that initView inflates.
     */
    var downTime = 60
        set(value) {
            field = value
            findViewById<RoundTextView>(R.id.down_time_tv).text =
                (field * 1000L).formatTimeMS()
        }

    /**
     * Called once, on the tick where downTime reaches zero.
     */
    var back: () -> Unit = {}

    /**
     * Computed once, at construction: screen width minus the 26 dp right margin, so 1080 - 78 =
     * 1002 px at density 3. It is used as the landscape x position.
     */
    var endX = Resources.getSystem().displayMetrics.let {
        it.widthPixels - marginRight()
    }

    /**
     * Compares the system display metrics, so the result follows the physical screen rather than
     * this view's own size.
     */
    private fun isVerticalScreen(): Boolean =
        Resources.getSystem().displayMetrics.let {
            it.heightPixels > it.widthPixels
        }

    /**
     * In landscape this runs on every tick, before x and y are reset.
     */
    var updateViewLocation: () -> Unit = {}

    init {
        initView()
    }

    private fun initView() {
        // Every later findViewById call relies on this inflated layout.
        addView(layoutInflaterKtToParent(R.layout.view_send_red_packet_down_time))
        setOnClickListener {
            (context as? MeiCustomActivity)?.showActivityExplainDialog()
        }
    }

    private fun marginRight(): Int {
        return (26 * context.resources.displayMetrics.density).toInt()
    }

    /**
     * A non-null value means a ticker is running; startDownTime checks it to avoid a second
     * subscription.
     */
    private var mDownTask: Disposable? = null

    // Ticks once a second: keeps the view in its corner and counts down until zero.
    private fun startDownTime() {
        if (mDownTask != null) {
            return
        }
        // The stream is bound to the activity's DESTROY event when the host is a
        // MeiCustomActivity. Otherwise an identity transformer passes it through unchanged.
        Observable.interval(1, TimeUnit.SECONDS)
            .doOnSubscribe {
                // The disposable is stored on subscribe so the subscriber itself can dispose it
                // when the count reaches zero.
                mDownTask = it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as? MeiCustomActivity)?.bindUntilEvent<Long>(ActivityEvent.DESTROY)
                ?: ObservableTransformer<Long, Long> { it })
            .subscribeBy {
                // The position is recomputed on every tick, so it follows rotation. In portrait, a
                // 1080x2340 screen at density 3 gives x = 930 and y = 1284. In landscape, x is the
                // endX field and y is 80 dp, which is 240 px.
                val endX: Float = if (isVerticalScreen()) {
                    Resources.getSystem().displayMetrics.widthPixels.let {
                        it - (50 * context.resources.displayMetrics.density).toInt()
                    } * 1f
                } else {
                    endX * 1f
                }
                val endY: Float = if (isVerticalScreen()) {
                    Resources.getSystem().displayMetrics.heightPixels.let {
                        it - (352 * context.resources.displayMetrics.density).toInt()
                    } * 1f
                } else {
                    (80 * context.resources.displayMetrics.density).toInt() * 1f
                }
                if (!isVerticalScreen()) {
                    updateViewLocation()
                }

                x = endX
                y = endY

                // Once downTime is 0 nothing is decremented, but the label is still refreshed
                // below.
                if (downTime > 0) {
                    downTime--
                    bringToFront()
                    // On the final tick the image changes back to the card image and the width and
                    // height are set to the start size.
                    if (downTime == 0) {
                        findViewById<ImageView>(R.id.down_time_iv).setImageResource(R.drawable.bg_start_red_packet_dialog)
                        findViewById<RoundTextView>(R.id.down_time_tv).text =
                            (downTime * 1000L).formatTimeMS()

                        layoutParams.width = mStartWidth
                        layoutParams.height = mStartHeight
                        back()

                        // Clearing the field lets a later startDownTime call start a new ticker.
                        mDownTask?.dispose()
                        mDownTask = null
                    }
                }
                findViewById<RoundTextView>(R.id.down_time_tv).text =
                    (downTime * 1000L).formatTimeMS()
            }
    }

    fun startMoveAnimation() {
        // post defers the work to the view's message queue, so it runs after the current call
        // returns.
        post {
            findViewById<RoundTextView>(R.id.down_time_tv).visibility = View.GONE
            findViewById<ImageView>(R.id.down_time_iv).setImageResource(R.drawable.bg_start_red_packet_dialog)
            val endX: Float = if (isVerticalScreen()) {
                Resources.getSystem().displayMetrics.widthPixels.let {
                    it - (50 * context.resources.displayMetrics.density).toInt()
                } * 1f
            } else {
                endX * 1f
            }
            val endY: Float = if (isVerticalScreen()) {
                Resources.getSystem().displayMetrics.heightPixels.let {
                    it - (352 * context.resources.displayMetrics.density).toInt()
                } * 1f
            } else {
                (80 * context.resources.displayMetrics.density).toInt() * 1f
            }
            // The width shrink follows the X animator and the height shrink follows the Y
            // animator. Both use the 500 ms set duration, so they stay in step. At fraction 0.5
            // and density 3, the width is 600 - 480 * 0.5 = 360 px.
            val animationX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, endX)
            val animationY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, endY)
            animationX.addUpdateListener {
                layoutParams = layoutParams.apply {
                    width =
                        (mStartWidth - (mStartWidth - mEndWidth) * it.animatedFraction).toInt()
                }
            }
            animationY.addUpdateListener {
                layoutParams = layoutParams.apply {
                    height =
                        (mStartHeight - (mStartHeight - mEndHeight) * it.animatedFraction).toInt()
                }
            }
            AnimatorSet().apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    // When the animation ends, control passes to startSkipMoveAnimation, which
                    // shows the label and starts the ticker.
                    override fun onAnimationEnd(animation: Animator) {
                        startSkipMoveAnimation()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
                playTogether(animationX, animationY)
            }.apply {
                duration = 500
            }.start()
        }
    }

    /**
     * Sets the badge state directly, without animation, and can be used to skip the move.
     */
    fun startSkipMoveAnimation() {
        findViewById<RoundTextView>(R.id.down_time_tv).text = (downTime * 1000L).formatTimeMS()
        findViewById<RoundTextView>(R.id.down_time_tv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.down_time_iv).setImageResource(R.drawable.icon_bg_down_time_red_packet)

        val endX: Float = if (isVerticalScreen()) {
            Resources.getSystem().displayMetrics.widthPixels.let {
                it - (50 * context.resources.displayMetrics.density).toInt()
            } * 1f
        } else {
            endX * 1f
        }
        val endY: Float = if (isVerticalScreen()) {
            Resources.getSystem().displayMetrics.heightPixels.let {
                it - (352 * context.resources.displayMetrics.density).toInt()
            } * 1f
        } else {
            (80 * context.resources.displayMetrics.density).toInt() * 1f
        }
        // The badge is the end size plus 10 dp in each direction, plus 16 dp more height for the
        // label. At density 3 that is 150 x 198 px.
        layoutParams = layoutParams.apply {
            width = mEndWidth + (10 * context.resources.displayMetrics.density).toInt()
            height = mEndHeight + (10 * context.resources.displayMetrics.density).toInt() +
                    (16 * context.resources.displayMetrics.density).toInt()
        }
        x = endX
        y = endY

        // Does nothing if a ticker is already running.
        startDownTime()
    }
}
