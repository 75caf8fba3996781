/*
 * Shows a bottom dialog for picking a live video quality and reports the pick back to the caller.
 * The caller sets the public fields before the dialog is shown, and onViewCreated copies them into
 * the quality view once. Selecting an entry passes the chosen VideoQuality to mCallBack and then
 * closes the dialog. Immersive bar settings are applied both when the view is created and when the
 * dialog is dismissed.
 */
package com.zenrilor.superplayer

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.util.parseColor
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.view.TCPortraitLiveQualityView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

class LiveQualityDialog : BottomDialogFragment() {

    var mVideoQualityList: List<VideoQuality> = mutableListOf()
    var mCallBack: ((VideoQuality) -> Unit)? = null
    /**
     * Read only in onViewCreated, so changing it after the view exists has no effect.
     */
    var selectIndex = 0
    /**
     * A value of 1 colours the title from the theme; any other value gives a white title. It is
     * also passed on to the quality view.
     */
    var type = 0
    var theme:BroadcastDetailResult.LiveTheme?=null
    @ColorInt
    var backgroundColor: Int = 0
    override fun onSetInflaterLayout()=R.layout.dialog_live_quality
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reapplies the transparent status bar and hidden navigation bar after the dialog closes.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
        if (isAdded) {
            // With a null theme or null rgbAlertText, "#333333" is parsed, so the title uses that
            // colour.
            val rgbAlertText = theme?.rgbAlertText?:"#333333"
            val color = parseColor(rgbAlertText, Cxt.getColor(R.color.color_333333))
            view.findViewById<TextView>(R.id.quality_dialog_title).setTextColor(if(type==1) color else Cxt.getColor(android.R.color.white))
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).selectedIndex = selectIndex
            view.findViewById<RoundConstraintLayout>(R.id.dialog_bg).delegate.setBackgroundColor(backgroundColor)
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).setBackColor(backgroundColor)
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).setVideoQualityList(mVideoQualityList)
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).type=type
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).theme =theme
            // A null mCallBack only dismisses the dialog.
            view.findViewById<TCPortraitLiveQualityView>(R.id.live_quality).showLiveQualityView {
                mCallBack?.invoke(it)
                dismiss()
            }
        }
    }
}
