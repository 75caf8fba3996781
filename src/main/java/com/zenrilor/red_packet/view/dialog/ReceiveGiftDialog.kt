/*
 * Shows a full-screen prize dialog whose texts and images come from a GiftRedPacketResult. The
 * caller sets data and back before showing it, because initView reads them once when the view is
 * created. initView fills the views, picks one of three prize layouts and saves the data under
 * RECEIVE_GIFT_DIALOG_KEY. The confirm button's top margin depends on orientation and is set again
 * when the configuration changes. Every button closes through the overridden dismiss, which
 * reports back(1).
 */
package com.zenrilor.red_packet.view.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.flyco.roundview.RoundTextView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.isPortrait
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.GiftRedPacketResult

class ReceiveGiftDialog : CustomDialogFragment() {

    /**
     * When null, every text becomes empty, both images are hidden and no branch of the
     * prize-layout choice matches, so the layout's default visibilities stay.
     */
    var data: GiftRedPacketResult? = null
    /**
     * Called with 1 after every dismiss; the default ignores it.
     */
    var back: (Int) -> Unit = { _ -> }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_receive_red_packet_hint
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses ImmersionBar to make the dialog full screen with a transparent navigation bar and
        // the system bars hidden.
        ImmersionBar.with(this).fullScreen(true).navigationBarColorTransform(android.R.color.transparent)
            .navigationBarEnable(true)
            .hideBar(BarHide.FLAG_HIDE_BAR).init()
        // Outside taps don't close the dialog, so the user has to use one of its buttons.
        dialog?.setCanceledOnTouchOutside(false)
        initView()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Always reads false, and assignments are ignored.
     */
    override var isHiddenBar: Boolean get() = false

    set(value) {}

    private fun initView() {
        val liveRoomActivity = activity as? LiveRoomActivity
        // Any other host activity counts as landscape, so it gets the smaller margin.
        val isPortrait = liveRoomActivity?.isPortrait() ?: false
        var layoutParams =
            requireView().findViewById<TextView>(R.id.receive_confirm_rtv).layoutParams as ConstraintLayout.LayoutParams
        // The margin is given in dp and converted to pixels, e.g. at density 3.0 portrait gives
        // 43*3 = 129 px and landscape 23*3 = 69 px; with no activity it is 0.
        layoutParams.topMargin =
            activity?.let { ((if (isPortrait) 43 else 23) * it.resources.displayMetrics.density).toInt() } ?: 0
        requireView().findViewById<TextView>(R.id.receive_confirm_rtv).layoutParams = layoutParams
        requireView().findViewById<TextView>(R.id.receive_confirm_rtv).paint.isFakeBoldText = true
        requireView().findViewById<TextView>(R.id.receive_confirm_rtv).text = data?.btnText ?: ""
        requireView().findViewById<TextView>(R.id.receive_confirm_rtv).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.close_dialog_iv).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RoundTextView>(R.id.explain_rtv).setOnClickListener {
            // dismiss runs first, so back(1) fires before the explain dialog opens.
            dismiss()
            (activity as? MeiCustomActivity)?.showActivityExplainDialog()
        }
        requireView().findViewById<TextView>(R.id.title_receive_dialog).paint.isFakeBoldText =
            true
        requireView().findViewById<TextView>(R.id.title_receive_dialog).text =
            data?.actionTitle ?: ""
        requireView().findViewById<ImageView>(R.id.receive_info_gift_iv).apply {
            // glideDisplay still runs with an empty string when the image is missing, but the view
            // stays hidden.
            isVisible = data?.prizeImage?.isNotEmpty() == true
            glideDisplay(data?.prizeImage ?: "")
        }
        requireView().findViewById<TextView>(R.id.receive_info_title).text =
            data?.prizeTitle ?: ""
        requireView().findViewById<TextView>(R.id.receive_info_two_title).text =
            data?.prizeTitle ?: ""
        requireView().findViewById<TextView>(R.id.receive_info_content).paint.isFakeBoldText =
            true
        requireView().findViewById<TextView>(R.id.receive_info_content).text =
            data?.prizeContent ?: ""
        requireView().findViewById<TextView>(R.id.receive_info_two_content).paint.isFakeBoldText =
            true
        requireView().findViewById<TextView>(R.id.receive_info_two_content).text =
            data?.prizeContent ?: ""
        requireView().findViewById<TextView>(R.id.receive_info_there_content).paint.isFakeBoldText =
            true
        requireView().findViewById<TextView>(R.id.receive_info_there_content).text =
            data?.prizeContent ?: ""
        requireView().findViewById<TextView>(R.id.receive_red_packet_hint).text =
            data?.prizeTips ?: ""
        requireView().findViewById<RoundImageView>(R.id.avatar_iv).run {
            isVisible = data?.actionLogo?.isNotEmpty() == true
            glideDisplay(data?.actionLogo ?: "")
        }
        // Show the prize layout matching which prize fields are present
        when {
            // The title, content and image are all present, so the image layout is shown alone.
            !data?.prizeTitle.isNullOrEmpty() && !data?.prizeContent.isNullOrEmpty() && !data?.prizeImage.isNullOrEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.receive_gift_ll).isVisible = true
                requireView().findViewById<LinearLayout>(R.id.receive_gift_two_ll).isVisible =
                    false
                requireView().findViewById<LinearLayout>(R.id.receive_gift_there_ll).isVisible =
                    false
            }

            // The title and content are present but there is no image, so the second layout is
            // used.
            !data?.prizeTitle.isNullOrEmpty() && !data?.prizeContent.isNullOrEmpty() && data?.prizeImage.isNullOrEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.receive_gift_ll).isVisible = false
                requireView().findViewById<LinearLayout>(R.id.receive_gift_two_ll).isVisible =
                    true
                requireView().findViewById<LinearLayout>(R.id.receive_gift_there_ll).isVisible =
                    false
            }

            // Only the content is present. Any other mix, such as a title with empty content,
            // falls to else and leaves the visibilities untouched.
            data?.prizeTitle.isNullOrEmpty() && !data?.prizeContent.isNullOrEmpty() && data?.prizeImage.isNullOrEmpty() -> {
                requireView().findViewById<LinearLayout>(R.id.receive_gift_ll).isVisible = false
                requireView().findViewById<LinearLayout>(R.id.receive_gift_two_ll).isVisible =
                    false
                requireView().findViewById<LinearLayout>(R.id.receive_gift_there_ll).isVisible =
                    true
            }

            else -> {}
        }
        // Runs each time the view is created and stores the data even when it is null.
        RECEIVE_GIFT_DIALOG_KEY.putValue(data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the same 43/23 dp margins as initView, but follows newConfig rather than
        // isPortrait. Any other orientation value leaves the margin as it was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                requireView().findViewById<TextView>(R.id.receive_confirm_rtv).let {
                    var layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin =
                        activity?.let { act -> (43 * act.resources.displayMetrics.density).toInt() } ?: 0
                    it.layoutParams = layoutParams
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                requireView().findViewById<TextView>(R.id.receive_confirm_rtv).let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin =
                        activity?.let { act -> (23 * act.resources.displayMetrics.density).toInt() } ?: 0
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Because every button ends up here, back(1) is reported exactly once per button close,
        // after the fragment's own dismissal.
        back(1)
    }
}
