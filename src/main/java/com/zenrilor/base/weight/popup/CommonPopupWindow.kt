package com.zenrilor.base.weight.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * PopupWindow made by [Builder]; with a background level below 1 the activity behind is dimmed
 * while it shows.
 */
class CommonPopupWindow private constructor(private val activity: Activity?, private val level: Float) : PopupWindow() {

    override fun dismiss() {
        super.dismiss()
        setWindowAlpha(1f)
    }

    internal fun dim() {
        if (level < 1f) setWindowAlpha(level)
    }

    private fun setWindowAlpha(alpha: Float) {
        val window = activity?.window ?: return
        window.attributes = window.attributes.apply { this.alpha = alpha }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        dim()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        dim()
    }

    class Builder(private val context: Context?) {
        private var view: View? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var outsideTouchable = true
        private var level = 1f

        fun setView(view: View?) = apply { this.view = view }

        fun setWidthAndHeight(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setOutsideTouchable(touchable: Boolean) = apply { outsideTouchable = touchable }

        fun setBackGroundLevel(level: Float) = apply { this.level = level }

        fun create(): CommonPopupWindow = CommonPopupWindow(context as? Activity, level).also {
            it.contentView = view
            it.width = width
            it.height = height
            it.isFocusable = true
            it.isOutsideTouchable = outsideTouchable
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
