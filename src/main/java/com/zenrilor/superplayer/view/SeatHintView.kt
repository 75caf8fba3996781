/*
 * Shows a seat hint with an arrow on top or below until the user closes it. Closing it stores true
 * under SHOW_SEAT_LIST_HINT, so every later show call keeps it hidden. The layout attribute read
 * into isShowTop picks which arrow showHintView uses.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.wood.R
import kotlinx.android.synthetic.main.view_seat_hint.view.*

class SeatHintView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0,
) : FrameLayout(context, attributeSet, def) {
    //是否从上方显示，默认是显示在下方
    private var isShowTop = false

    init {
        layoutInflaterKtToParentAttach(R.layout.view_seat_hint)
        context.obtainStyledAttributes(attributeSet, R.styleable.SeatHintView).run {
            // Reads index 0 of the SeatHintView styleable, defaulting to the bottom arrow.
            isShowTop = getBoolean(0, false)
            recycle()
        }
        initView()
    }

    private fun initView() {
        close_iv.setOnClickListener {
            hideView()
        }
    }

    private fun showBottomIv() {
        top_iv.visibility = View.GONE
        bottom_iv.visibility = View.VISIBLE
    }

    private fun showTopIv() {
        top_iv.visibility = View.VISIBLE
        bottom_iv.visibility = View.GONE
    }

    private fun showView() {
        val showSeatHint = SHOW_SEAT_LIST_HINT.getValue(false)
        // With no stored value the default false applies, so the hint shows until hideView has run
        // once.
        visibility = if (showSeatHint == false) {  //显示
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    fun showTop() {
        showTopIv()
        showView()
    }

    fun showBottom() {
        showBottomIv()
        showView()
    }

    fun showHintView() {
        if (isShowTop) {
            showTop()
        } else {
            showBottom()
        }
    }

    fun hideView() {
        // Saves the closed state before hiding, so the flag outlives this view.
        SHOW_SEAT_LIST_HINT.putValue(true as Any)
        visibility = View.GONE
    }
}
