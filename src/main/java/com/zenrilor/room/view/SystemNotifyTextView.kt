/*
 * A notification strip that starts at zero height and holds a text line. Calling showViewLoadData
 * fills the text and fades the strip in while growing its height, then schedules dismissRunnable
 * to call hideView, which reverses both. The isShow flag makes showView and hideView run only when
 * the state actually changes, so new text on an open strip only updates the text and timer.
 */
package com.zenrilor.room.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenletor.im.custom.chick.SplitText
import com.zenrilor.base.util.createSplitSpannable
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.wood.R

class SystemNotifyTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {
    private var isShow = false
    private val dismissRunnable = Runnable {
        hideView()
    }

    init {
        addView(layoutInflaterKtToParent(R.layout.view_system_notify_text))
        isShow = false
        val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
        // Starting at zero height means the strip takes no layout space until showView first
        // animates it open.
        rootLayout.layoutParams.height = 0
    }


    private fun hideView() {
        if (isShow) {
            val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
            animator.addUpdateListener {
                val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
                val params = rootLayout.layoutParams
                // The target height is 29dp in pixels; for example, at density 3 that is 87px, so
                // halfway through hiding the height is 87 * 0.5 = 43px.
                val value = (context.resources.displayMetrics.density * 29).toInt()
                params.height = (value * (1 - it.animatedFraction)).toInt()
                rootLayout.layoutParams = params
            }
            animator.duration = 300
            animator.start()
            // The flag flips as the animation starts, not when it ends, so a showView during the
            // fade-out is allowed to start its own animation.
            isShow = false
        }
    }

    private fun showView() {
        if (!isShow) {
            val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
            animator.addUpdateListener {
                val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
                val params = rootLayout.layoutParams
                val value = (context.resources.displayMetrics.density * 29).toInt()
                params.height = (value * (it.animatedFraction)).toInt()
                rootLayout.layoutParams = params
            }
            animator.duration = 300
            animator.start()
            isShow = true
        }
    }

    fun showViewLoadData(content: List<SplitText>?) {
        val contentTextView = findViewById<TextView>(R.id.notify_content_tv)
        contentTextView.text = if (content != null) content.createSplitSpannable(
                Cxt.getColor(android.R.color.white)) else null
        showView()
        // Removing the pending dismissal before posting makes each new message restart the full
        // 5-second countdown instead of leaving an earlier, shorter timer running.
        removeCallbacks(dismissRunnable)
        postDelayed(dismissRunnable, 5 * 1000)
    }

}
