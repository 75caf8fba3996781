/*
 * Overlay shown while casting, with a quality picker besides the end-cast and change-device
 * buttons. Tapping the quality button opens a TCLiveQualityView. Picking an entry forwards it to
 * controllerCallback, puts its title on the button and hides the picker again. setVideoQualityList
 * fills both the picker and a local copy. updateVideoQuality uses that copy to find the index to
 * mark as selected, so the list should be set first.
 */
package com.zenrilor.room.cast

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.view.TCLiveQualityView
import com.zenrilor.wood.R

class CastScreenControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var controllerCallback: IControllerCallback? = null

    init {
        layoutInflaterKtToParentAttach(R.layout.view_cast_screen_controller)
        findViewById<RoundTextView>(R.id.video_quality).setOnClickListener {
            findViewById<TCLiveQualityView>(R.id.super_player_vod_quality).visibility = View.VISIBLE
            // This callback runs once per pick: it tells the player, updates the button label,
            // then hides the picker.
            findViewById<TCLiveQualityView>(R.id.super_player_vod_quality).showLiveQualityView {
                controllerCallback?.onQualityChange(it)
                findViewById<RoundTextView>(R.id.video_quality).text = it.title.orEmpty()
                findViewById<TCLiveQualityView>(R.id.super_player_vod_quality).visibility = View.GONE
            }
        }
        findViewById<RoundTextView>(R.id.end_cast).setOnClickListener {
            controllerCallback?.onEndCaseScreen()
        }
        findViewById<RoundTextView>(R.id.change_device).setOnClickListener {
            controllerCallback?.onCastScreen()
        }
    }

    fun updateDeviceName() {
        // Same lookup as the full-screen overlay: the first connection's name, or empty text when
        // there is none.
        val find = LelinkSourceSDK.getInstance().connectInfos
            ?.orEmpty()
            .orEmpty()
            .getOrNull(0)
        findViewById<TextView>(R.id.device_name).text = find?.name.orEmpty()
    }

    /**
     * Kept only so updateVideoQuality can turn a quality into its index in the picker.
     */
    private var mVideoQualityList: List<VideoQuality>? = null
    fun setVideoQualityList(list: List<VideoQuality>) {
        mVideoQualityList = list
        findViewById<TCLiveQualityView>(R.id.super_player_vod_quality).setVideoQualityList(list)
    }

    fun updateVideoQuality(videoQuality: VideoQuality) {
        // This is -1 when the quality is not in the list or no list has been set yet. That value
        // is passed on to the picker unchanged.
        val indexOfFirst = mVideoQualityList.orEmpty().indexOfFirst { it == videoQuality }
        findViewById<TCLiveQualityView>(R.id.super_player_vod_quality).selectedIndex = indexOfFirst
        findViewById<RoundTextView>(R.id.video_quality).text = videoQuality.title.orEmpty()
    }
}
