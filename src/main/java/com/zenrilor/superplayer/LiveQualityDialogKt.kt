/*
 * Builds a LiveQualityDialog, copies the arguments into its fields before showing it, and shows it
 * under the tag "LiveQualityDialog".
 */
package com.zenrilor.superplayer

import androidx.annotation.ColorInt
import com.zenrilor.orc.Cxt
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult

fun MeiCustomBarActivity.showLiveQualityDialog(
    videoQualityList: List<VideoQuality>?,
    selectIndex: Int,
    @ColorInt backgroundColor: Int = Cxt.getColor(android.R.color.white),
    theme: BroadcastDetailResult.LiveTheme? =null,
    type: Int = 0,
    callback: (VideoQuality) -> Unit
) {
    val qualityDialog = LiveQualityDialog()
    // A null list becomes empty, so the dialog still opens with no entries.
    qualityDialog.mVideoQualityList = videoQualityList ?: mutableListOf()
    qualityDialog.mCallBack=callback
    qualityDialog.selectIndex = selectIndex
    qualityDialog.backgroundColor = backgroundColor
    qualityDialog.type = type
    qualityDialog.theme = theme
    qualityDialog.show(supportFragmentManager, "LiveQualityDialog")
}
