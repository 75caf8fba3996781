/*
 * Turns touches on a frame layout into three callbacks: tap, long-press start, and release after a
 * long press. Each event goes first to a lazily built GestureDetector, which sets the shared
 * isLongClick flag and fires onLongTouch or onClickItem; onTouchEvent then reads that flag on UP
 * to decide on onLongUp. The listener is optional.
 */
package com.zenrilor.room.view.gift

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

class GiftCustomFrameLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0):
    FrameLayout(context, attributeSet, def) {

    private val mDetector by lazy {
         GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent?) {
                isLongClick = true
                mListener?.onLongTouch()
            }

            // Comes only after the detector rules out a double tap, so the click callback arrives
            // somewhat after the finger lifts.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                isLongClick = false
                mListener?.onClickItem()
                return super.onSingleTapConfirmed(e)
            }
        }).apply {
            setIsLongpressEnabled(true)
        }
    }

    private var mListener:LongTouchListener? = null
    private var isLongClick = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDetector.onTouchEvent(event)
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                // DOWN clears the long-press mark; only onLongPress sets it, so only an UP that
                // ends a long press fires onLongUp.
                isLongClick = false
            }
            MotionEvent.ACTION_UP -> {
                if(isLongClick){
                    isLongClick = false
                    mListener?.onLongUp()
                }
            }
        }
        // Returning true, even for DOWN, keeps the later MOVE and UP events coming to this view;
        // otherwise neither the detector nor the UP branch would see them.
        return true
    }

    fun setOnLongTouchListener(listener: LongTouchListener?){
        mListener = listener
    }

    interface LongTouchListener{
        fun onLongTouch()
        fun onLongUp()
        fun onClickItem()
    }
}
