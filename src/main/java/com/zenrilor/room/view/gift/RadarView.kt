/*
 * Draws a radar-style view: a stack of concentric circles and, while scanning, a sweep gradient
 * that turns a few degrees per frame by requesting a new frame from onDraw, calling callBack each
 * time the angle wraps back to zero. start and stop switch that animation on and off. Touches
 * become click, repeated long-click and long-click-finish events for a RecordButtonListener. One
 * Handler-posted runnable drives the long-click events, and the volatile isDone flag is shared
 * between the touch handlers and that runnable.
 */
package com.zenrilor.room.view.gift

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R

class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), View.OnTouchListener {

    private val DEFAULT_COLOR = Color.parseColor("#FFFFFF")
    private var mCircleColor = Cxt.getColor(R.color.color_FF6D3D)
    private var mCircleNum = 1

    private var mSweepColor = DEFAULT_COLOR
    /**
     * Divisor in the per-frame step 360 / mSpeed / 60, computed in integer arithmetic; 3 gives 2
     * degrees per frame.
     */
    private var mSpeed = 3
    private var mDegrees = 0.0f
    private var isScanning = false
    private var mCirclePaint = Paint()
    private var mSweepPaint = Paint()
    private var mRecordButtonListener: RecordButtonListener? = null

    private var mTouchDown = 0L
    /**
     * Serves both as the tap threshold in onActionUp and as the repeat interval of the long-click
     * runnable.
     */
    private val mTouchDelay: Long = TOUCH_DELAY_DEFAULT
    @Volatile
    private var isDone = false

    private val mHandler: Handler
    private var mLongClickRunnable: LongClickRunnable? = null


    companion object {
        private const val TOUCH_DELAY_DEFAULT = 300L

        /**
         * Keeps the RGB channels and replaces only the alpha, e.g. white with alpha 168 becomes a
         * partly transparent white.
         */
        private fun changeAlpha(color: Int, alpha: Int): Int {
            return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        }
    }


    interface RecordButtonListener {
        fun onClick()

        fun onLongClick()

        fun onLongClickFinish()
    }

    init {
        mCirclePaint.isAntiAlias = true
        mSweepPaint.isAntiAlias = true
        getAttrs(context, attrs)
        // Set after getAttrs so that a circleColor attribute overrides the default.
        mCirclePaint.color = mCircleColor
        setOnTouchListener(this)
        // The no-argument Handler binds to the looper of the constructing thread, which is where
        // the long-click runnable runs.
        mHandler = Handler()
    }

    /**
     * Invoked from onDraw each time the sweep angle wraps to exactly 0.
     */
    var callBack: () -> Unit = {}

    /**
     * 画圆
     * @param canvas canvas
     * *
     * @param cx     圆心点x坐标
     * *
     * @param cy     圆心点y坐标
     * *
     * @param radius 半径
     */
    private fun drawCircle(canvas: Canvas, cx: Int, cy: Int, radius: Int) {
        for (i in 0..mCircleNum - 1) {
            // radius / mCircleNum is integer division, so radius 100 with three circles gives
            // radii 100, 67 and 34.
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius - radius / mCircleNum * i.toFloat(), mCirclePaint)
        }
    }

    /**
     * 画扫描
     * @param canvas canvas
     * *
     * @param cx     圆心点x坐标
     * *
     * @param cy     圆心点y坐标
     * *
     * @param radius 半径
     */
    private fun drawSweep(canvas: Canvas, cx: Int, cy: Int, radius: Int) {
        val scanFloatX = cx.toFloat()
        val scanFloatY = cy.toFloat()
        // Stays transparent over the first 60% of the turn, then fades to full strength just
        // before 360°, so the opaque edge sits at the end of the turn, which leads as mDegrees
        // grows.
        val gradient = SweepGradient(scanFloatX, scanFloatY,
                intArrayOf(Color.TRANSPARENT, changeAlpha(mSweepColor, 0), changeAlpha(mSweepColor, 168), changeAlpha(mSweepColor, 255), changeAlpha(mSweepColor, 255)),
                floatArrayOf(0.0f, 0.6f, 0.990f, 0.998f, 1.0f))
        mSweepPaint.shader = gradient
        // SweepGradient starts at the positive x axis, so -90 moves the start to the top before
        // the current angle is added.
        canvas.rotate(-90 + mDegrees, scanFloatX, scanFloatY)
        canvas.drawCircle(scanFloatX, scanFloatY, radius.toFloat(), mSweepPaint)
    }

    /**
     * 获取属性
     * @param context
     * *
     * @param attrs
     */
    private fun getAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.RadarView)
            mCircleColor = ta.getColor(R.styleable.RadarView_circleColor, mCircleColor)
            mCircleNum = ta.getInt(R.styleable.RadarView_circleNum, mCircleNum)
            // Values below 1 fall back to 3, which also keeps the division in drawCircle off zero.
            if (mCircleNum < 1) {
                mCircleNum = 3
            }
            mSweepColor = ta.getColor(R.styleable.RadarView_sweepColor, DEFAULT_COLOR)
            mSpeed = ta.getInteger(R.styleable.RadarView_sweepSpeed, mSpeed)
            // A non-positive speed would break the step division in onDraw, so it is replaced by
            // 3.
            if (mSpeed <= 0) {
                mSpeed = 3
            }
            ta.recycle()
        }
    }

    /**
     * 测勒高度

     * @param measureSpec measureSpec
     * *
     * @param defaultSize 默认尺寸
     * *
     * @return 高度
     */
    private fun measureHeight(measureSpec: Int, defaultSize: Int): Int {
        var result = defaultSize
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        // EXACTLY takes the parent's size; AT_MOST caps default plus padding at it, e.g. 600 + 20
        // against a 500 limit gives 500; UNSPECIFIED takes default plus padding.
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            val value = defaultSize + paddingTop + paddingBottom
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(value, specSize)
            } else {
                result = value
            }
        }
        result = Math.max(result, suggestedMinimumHeight)
        return result
    }

    /**
     * 测量宽度

     * @param measureSpec measureSpec
     * *
     * @param defaultSize 默认尺寸
     * *
     * @return 宽度
     */
    private fun measureWidth(measureSpec: Int, defaultSize: Int): Int {
        var result = defaultSize
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        } else {
            val value = defaultSize + paddingLeft + paddingRight
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(value, specSize)
            } else {
                result = value
            }
        }
        // Never below the minimum that comes from the background or minWidth.
        result = Math.max(result, suggestedMinimumWidth)
        return result
    }

    private inner class LongClickRunnable internal constructor() : Runnable {

        /**
         * While the finger stays down it reports onLongClick and reposts itself, so onLongClick
         * repeats every mTouchDelay. Once onActionUp has set isDone, its next run reports
         * onLongClickFinish and does not repost. After a tap shorter than mTouchDelay, the first
         * pending run still reports onLongClickFinish.
         */
        override fun run() {
            if (!isDone) {
                if (mRecordButtonListener != null) {
                    mRecordButtonListener!!.onLongClick()
                }
                startLongClickPress()
            } else {
                if (mRecordButtonListener != null) {
                    mRecordButtonListener!!.onLongClickFinish()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the smaller padded side, and the center is the middle of the content
        // area.
        val radius = Math.min(
                width - paddingLeft - paddingRight,
                height - paddingTop - paddingBottom) / 2
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2
        drawCircle(canvas, cx, cy, radius)
        if (isScanning) {
            drawSweep(canvas, cx, cy, radius)
            // The step uses integer arithmetic: mSpeed 3 gives 360 / 3 / 60 = 2 degrees, so one
            // turn takes 180 frames before the modulo returns to 0.
            mDegrees = (mDegrees + 360 / mSpeed / 60) % 360
            if (mDegrees == 0f) {
                callBack()
            }
            // Requesting the next frame from onDraw keeps the animation running until stop clears
            // isScanning.
            invalidate()
        }
    }

    /**
     * The default size is 200 dp in pixels, e.g. 600 px at density 3, and it is then resolved
     * against each spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 期望的尺寸
        val desired = context.resources.displayMetrics.density * 200.0f
        // 设置大小
        setMeasuredDimension(
                measureWidth(widthMeasureSpec, desired.toInt()),
                measureHeight(heightMeasureSpec, desired.toInt()))
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Without a listener the event is not consumed.
        if (mRecordButtonListener == null) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> onActionDown()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onActionUp()
        }
        // Consuming DOWN keeps the matching UP or CANCEL events arriving here.
        return true
    }

    private fun onActionDown() {
        if (mRecordButtonListener == null) {
            return
        }
        // Cancels any run still pending from an earlier press before a fresh runnable replaces it.
        if (mLongClickRunnable != null) {
            mHandler.removeCallbacks(mLongClickRunnable)
        }
        mTouchDown = System.currentTimeMillis()
        isDone = false
        mLongClickRunnable = LongClickRunnable()
        startLongClickPress()
    }

    private fun onActionUp() {
        isDone = true
        // Only a release within mTouchDelay of the press counts as a click.
        if (System.currentTimeMillis() - mTouchDown < mTouchDelay) {
            if (mRecordButtonListener != null) {
                mRecordButtonListener!!.onClick()
            }
        }
    }

    private fun startLongClickPress() {
        if (mLongClickRunnable == null) {
            return
        }

        // Removing first keeps at most one copy of the runnable queued.
        mHandler.removeCallbacks(mLongClickRunnable)
        mHandler.postDelayed(mLongClickRunnable, mTouchDelay)
    }

    fun setRecordButtonListener(recordButtonListener: RecordButtonListener?) {
        mRecordButtonListener = recordButtonListener
    }

    fun start() {
        // The guard keeps a second frame loop from starting while one is already running.
        if (!isScanning) {
            isScanning = true
            invalidate()
        }
    }

    fun stop() {
        if (isScanning) {
            isScanning = false
            // Resetting the angle makes the next start begin at the top; the frame loop ends
            // because onDraw no longer invalidates.
            mDegrees = 0.0f
        }
    }
}
