/*
 * Bottom sheet with two share buttons that share the caller's shareData through the shared
 * ShareManager on behalf of the host activity. Each button sends a different fixed choice code,
 * and each click closes the sheet before sharing. The listeners are attached in onViewCreated,
 * once the inflated layout exists.
 */
package com.zenrilor.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.share.ShareData
import com.zenrilor.wood.dialog.share.ShareManager

class LiveLandShareDialog : BottomDialogFragment() {
    /**
     * The caller sets this before a button is tapped; if it is never assigned, a freshly
     * constructed ShareData is what gets shared.
     */
    var shareData = ShareData()

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.share_land_dialog_wechat).setOnClickListener {
            dismissAllowingStateLoss()
            ShareManager.getInstance().handleShareChoice(requireActivity(), 101, shareData)
        }

        requireView().findViewById<TextView>(R.id.share_land_dialog_friend).setOnClickListener {
            dismissAllowingStateLoss()
            ShareManager.getInstance().handleShareChoice(requireActivity(), 102, shareData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_live_land_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
