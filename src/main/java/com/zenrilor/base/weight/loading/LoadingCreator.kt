package com.zenrilor.base.weight.loading

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Shows a spinner over [container]: showLoading over the content, showLoadingCover on an opaque
 * cover that hides it; showLoading(false) removes either.
 */
class LoadingCreator(private val container: ViewGroup?) {
    private var overlay: FrameLayout? = null

    fun showLoading(show: Boolean) {
        if (show) show(Color.TRANSPARENT) else hide()
    }

    fun showLoadingCover() = show(Color.WHITE)

    private fun show(background: Int) {
        val parent = container ?: return
        val view = overlay ?: FrameLayout(parent.context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }.also { overlay = it }
        view.setBackgroundColor(background)
        if (view.parent == null) {
            parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.bringToFront()
    }

    private fun hide() {
        overlay?.let { container?.removeView(it) }
    }
}
