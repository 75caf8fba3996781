/*
 * Shows a full-screen loading overlay that ignores the back key. It inflates dialog_loading, makes
 * the rounded root a centred 140dp square, shows msg as the caption and spins an image without
 * end. msg must be set before the view is created, because onViewCreated reads it only once.
 * onStart removes the window dim and background, so only the box shows over the host. dismiss
 * stops the spin.
 */
package com.zenrilor.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment

class LoadingDialog : CustomDialogFragment() {
    /**
     * Later changes do not update the caption, because it is copied into the TextView only in
     * onViewCreated.
     */
    var msg = ""

    /**
     * 旋转动画
     */
    private val rotateAnim by lazy {
        // Pivots at 0.5 of the view's own width and height turn the image around its centre. It
        // makes one full turn every 800 ms, and repeatCount -1 repeats until clearAnimation.
        RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            //设置插值器，这里设置成匀速旋转
            interpolator = LinearInterpolator()
            //设置动画的持续时间
            duration = 800
            //设置动画循环的次数
            repeatCount = -1
            //fillAfter为true表示动画结束后保持在结束时的状态
            fillAfter = true
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object :Dialog(requireActivity(),theme){
            /**
             * Together with setCanceledOnTouchOutside(false), this leaves dismiss as the way to
             * close the overlay.
             */
            override fun onBackPressed() {
                //禁用物理返回按钮
            }
        }
    }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_loading
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun dismiss() {
        super.dismiss()
        // clearAnimation stops the endless rotation that onViewCreated started.
        requireView().findViewById<ImageView>(R.id.loading_iv).clearAnimation()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            val params = window.attributes
            // A dim amount of 0 plus a transparent background leaves only the rounded box visible.
            params.dimAmount = 0f
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<RoundConstraintLayout>(R.id.root_layout).apply {
            //设置宽度
            layoutParams = (layoutParams as FrameLayout.LayoutParams).let {
                // 140dp becomes pixels through the screen density: at density 3.0, 140 × 3 = 420
                // px. The size falls back to 0 with no activity. The cast requires root_layout's
                // parent to use FrameLayout.LayoutParams.
                it.width = activity?.let { activity -> (140 * activity.resources.displayMetrics.density).toInt() } ?: 0
                //设置高度
                it.height = activity?.let { activity -> (140 * activity.resources.displayMetrics.density).toInt() } ?: 0
                //控制dialog显示的位置
                it.gravity = Gravity.CENTER
                it
            }
        }
        requireView().findViewById<TextView>(R.id.toast_message_tv).text = msg
        // The lazily built rotation instance is reused each time the view is created.
        requireView().findViewById<ImageView>(R.id.loading_iv).startAnimation(rotateAnim)
    }
}
