/*
 * Bottom sheet offering two share buttons, styled light or dark from a single colour setting. The
 * caller sets themes and shareData before showing it. onViewCreated applies the bar settings,
 * initView then colours the views, and initEvent wires clicks that dismiss the sheet and hand
 * shareData to ShareManager.
 */
package com.zenrilor.room.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.flyco.roundview.RoundLinearLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.share.ShareData
import com.zenrilor.wood.dialog.share.ShareManager

class LiveShareDialog : BottomDialogFragment() {


    /**
     * Defaults to ShareData(), so a caller must assign it before show for a click to pass real
     * content.
     */
    var shareData: ShareData = ShareData()

    /**
     * Only compared for equality with white in initView. White gives grey text on a white
     * background; any other value, e.g. black, gives white text on color_333333. The value itself
     * is never drawn.
     */
    @ColorInt
    var themes = Cxt.getColor(android.R.color.white)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the status bar transparent and hides the navigation bar while this sheet is shown.
        ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
        initView()
        initEvent()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun initEvent() {
        // Each button dismisses first, then passes its fixed choice code with the same shareData
        // to ShareManager: 101 here, 102 for share_dialog_friend.
        requireView().findViewById<TextView>(R.id.share_dialog_we_chat).also {
            it.setOnClickListener {
                dismissAllowingStateLoss()
                ShareManager.getInstance().handleShareChoice(requireActivity(), 101, shareData)
            }
        }
        requireView().findViewById<TextView>(R.id.share_dialog_friend).also {
            it.setOnClickListener {
                dismissAllowingStateLoss()
                ShareManager.getInstance().handleShareChoice(requireActivity(), 102, shareData)
            }
        }
    }

    private fun initView() {
        // Exact ColorInt match, so a near-white value such as 0xFFFEFEFE takes the dark branch.
        if (themes == Cxt.getColor(android.R.color.white)) {
            requireView().findViewById<TextView>(R.id.title_tv).also {
                it.setTextColor(Cxt.getColor(R.color.color_999999))
            }
            requireView().findViewById<TextView>(R.id.share_dialog_we_chat).also {
                it.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
            }
            requireView().findViewById<TextView>(R.id.share_dialog_friend).also {
                it.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
            }
            requireView().findViewById<RoundLinearLayout>(R.id.share_bg).also {
                it.delegate.backgroundColor = Cxt.getColor(android.R.color.white)
            }
        } else {
            requireView().findViewById<TextView>(R.id.title_tv).also {
                it.setTextColor(Cxt.getColor(android.R.color.white))
            }
            requireView().findViewById<TextView>(R.id.share_dialog_friend).also {
                it.setTextColor(Cxt.getColor(android.R.color.white))
            }
            requireView().findViewById<TextView>(R.id.share_dialog_we_chat).also {
                it.setTextColor(Cxt.getColor(android.R.color.white))
            }
            requireView().findViewById<RoundLinearLayout>(R.id.share_bg).also {
                it.delegate.backgroundColor = Cxt.getColor(R.color.color_333333)
            }


        }
    }


}
