/*
 * Window-size VOD controls: a tap toggles the top and bottom bars, and buttons, the seek bar and
 * the quality panel send requests to the IControllerCallback. Showing the bars or touching a
 * control restarts a seven-second hideRunnable countdown. The player pushes state back through the
 * IController methods; updateVideoProgress caches progress and duration for the seek math, and a
 * casting flag keeps the casting hint up while play-state updates arrive.
 */
package com.zenrilor.superplayer.controller.vod

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.net.model.chick.room.BroadcastDetailResult
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.cast.CastScreenControllerView
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable
import com.zenrilor.superplayer.controller.IController
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.view.TCLiveQualityView
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.wood.R

/** The VOD player's window-mode controls: play/pause, progress, quality and full screen. */
class TcNewVodControllerWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IController {

    private var callback: IControllerCallback? = null
    /**
     * Posted by delayHide, which cancels any pending post first, so the countdown always runs from
     * the last interaction.
     */
    private val hideRunnable = HideViewControllerViewRunnable(this)
    /**
     * Starts as END, so the pause button sends onResume until the player reports PLAYING or
     * LOADING.
     */
    private var playState = SuperPlayerDef.PlayerState.END
    private var playType = SuperPlayerDef.PlayerType.VOD
    /**
     * Cached from updateVideoProgress; currentProgress returns progress, and the seek bar math
     * uses duration.
     */
    private var progress = 0L
    private var duration = 0L
    private var qualities: List<VideoQuality> = emptyList()
    private var broadcastInfo: BroadcastDetailResult? = null
    private var showing = false
    /**
     * While true, a PLAYING update leaves the casting hint on screen.
     */
    private var casting = false

    private val top: View
    private val bottom: View
    private val seekBar: TCPointSeekBar
    private val qualityView: TCLiveQualityView

    init {
        LayoutInflater.from(context).inflate(R.layout.superplayer_vod_controller_window, this)
        top = findViewById(R.id.small_top_layout)
        bottom = findViewById(R.id.small_bottom_layout)
        seekBar = findViewById(R.id.small_seekbar_progress)
        qualityView = findViewById(R.id.small_quality_view)
        findViewById<View>(R.id.small_iv_pause).setOnClickListener {
            // Playing or loading means pause; paused or ended means resume.
            when (playState) {
                SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> callback?.onPause()
                else -> callback?.onResume()
            }
            delayHide()
        }
        findViewById<View>(R.id.small_iv_fullscreen).setOnClickListener {
            callback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN, true)
        }
        findViewById<View>(R.id.small_tv_quality).setOnClickListener {
            // With no qualities there is nothing to pick, so the tap is ignored and the bars stay
            // as they are.
            if (qualities.isEmpty()) return@setOnClickListener
            hide()
            qualityView.visibility = View.VISIBLE
        }
        // The hint carries errors and the casting note; tapping it asks the player to resume.
        findViewById<View>(R.id.small_tv_hint).setOnClickListener { callback?.onResume() }
        // Picking a quality closes the panel before the request is sent.
        qualityView.showLiveQualityView {
            qualityView.visibility = View.GONE
            callback?.onQualityChange(it)
        }
        seekBar.setOnSeekBarChangeListener(object : TCPointSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: TCPointSeekBar, progress: Int, fromUser: Boolean) {
                // While dragging, the time label follows the thumb: duration 600 with max 100 at
                // progress 25 shows the time for 150.
                if (fromUser) findViewById<TextView>(R.id.small_tv_current).text =
                    TCTimeUtil.formattedTime(duration * progress / seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: TCPointSeekBar) {
                // Cancels the pending hideRunnable for the length of the drag; onStopTrackingTouch
                // re-arms it.
                removeCallbacks(hideRunnable)
            }

            override fun onStopTrackingTouch(seekBar: TCPointSeekBar) {
                // A seek is sent only for VOD with a known duration; for live types or a zero
                // duration the drag is dropped and only the countdown restarts.
                if (playType == SuperPlayerDef.PlayerType.VOD && duration > 0) {
                    // A drag made while paused also requests resume, not just the new position.
                    callback?.onSeekTo((duration * seekBar.progress / seekBar.max).toInt())
                    callback?.onResume()
                }
                delayHide()
            }
        })
        hide()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // An open quality panel takes the tap: it closes without toggling the bars.
            if (qualityView.visibility == View.VISIBLE) qualityView.visibility = View.GONE else toggle()
        }
        // Returning true for ACTION_DOWN is what lets the later ACTION_UP of the same gesture
        // arrive here.
        return true
    }

    private fun delayHide() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 7000L)
    }

    fun setBroadcastInfo(info: BroadcastDetailResult?) {
        broadcastInfo = info
        updateTitle(info?.title)
    }

    /**
     * Puts the cast view on screen and the casting note in the hint; the casting flag stops later
     * PLAYING updates from hiding the note until onEndCastScreen.
     */
    fun startCastScreen() {
        casting = true
        findViewById<CastScreenControllerView>(R.id.superplayer_cast_screen_view).run {
            visibility = View.VISIBLE
            updateDeviceName()
        }
        findViewById<TextView>(R.id.small_tv_hint).run {
            setText(R.string.player_casting)
            visibility = View.VISIBLE
        }
    }

    override fun setCallback(callback: IControllerCallback?) {
        this.callback = callback
        findViewById<CastScreenControllerView>(R.id.superplayer_cast_screen_view).controllerCallback = callback
    }

    override fun show() {
        showing = true
        top.visibility = View.VISIBLE
        bottom.visibility = View.VISIBLE
        delayHide()
    }

    override fun hide() {
        showing = false
        top.visibility = View.GONE
        bottom.visibility = View.GONE
    }

    override fun toggle() {
        if (showing) hide() else show()
    }

    override fun release() {
        // Cancels the pending countdown and drops the callback, so clicks after release send
        // nothing.
        removeCallbacks(hideRunnable)
        callback = null
    }

    override fun playError() {
        findViewById<TextView>(R.id.small_tv_hint).run {
            setText(R.string.player_error)
            visibility = View.VISIBLE
        }
    }

    override fun hideController() = hide()

    override fun currentProgress(): Long = progress

    override fun onEndCastScreen() {
        casting = false
        findViewById<View>(R.id.small_tv_hint).visibility = View.GONE
        findViewById<View>(R.id.superplayer_cast_screen_view).visibility = View.GONE
    }

    override fun showBackground() {
        findViewById<View>(R.id.small_iv_background).visibility = View.VISIBLE
    }

    override fun hideBackground() {
        findViewById<View>(R.id.small_iv_background).visibility = View.GONE
    }

    override fun setBackground(url: String?) {
        findViewById<ImageView>(R.id.small_iv_background).glideDisplay(url ?: "")
    }

    override fun updateTitle(title: String?) {
        findViewById<TextView>(R.id.small_tv_title).text = title ?: ""
    }

    override fun updatePlayState(playState: SuperPlayerDef.PlayerState?) {
        this.playState = playState ?: SuperPlayerDef.PlayerState.END
        findViewById<TextView>(R.id.small_iv_pause).setText(
            if (this.playState == SuperPlayerDef.PlayerState.PLAYING || this.playState == SuperPlayerDef.PlayerState.LOADING)
                R.string.player_pause else R.string.player_play
        )
        findViewById<ProgressBar>(R.id.small_pb_loading).visibility =
            if (this.playState == SuperPlayerDef.PlayerState.LOADING) View.VISIBLE else View.GONE
        // The hint stays while paused, loading or ended, so an error message remains until
        // playback is reported as playing; while casting it stays in every state.
        if (this.playState == SuperPlayerDef.PlayerState.PLAYING && !casting) {
            findViewById<View>(R.id.small_tv_hint).visibility = View.GONE
        }
    }

    override fun updatePlayType(type: SuperPlayerDef.PlayerType?) {
        playType = type ?: SuperPlayerDef.PlayerType.VOD
        // INVISIBLE hides the seek bar and duration for live types while they keep their layout
        // space.
        val vod = if (playType == SuperPlayerDef.PlayerType.VOD) View.VISIBLE else View.INVISIBLE
        seekBar.visibility = vod
        findViewById<View>(R.id.small_tv_duration).visibility = vod
    }

    override fun updateOnlineNumber(onlineNumber: String?) {}

    override fun updateVideoProgress(current: Long, duration: Long) {
        progress = current
        this.duration = duration
        findViewById<TextView>(R.id.small_tv_current).text = TCTimeUtil.formattedTime(current)
        findViewById<TextView>(R.id.small_tv_duration).text = TCTimeUtil.formattedTime(duration)
        // Multiplying before dividing keeps precision: 150 of 600 with max 100 gives 25, where 150
        // / 600 first would give 0. A zero duration leaves the bar at 0.
        seekBar.progress = if (duration > 0) (current * seekBar.max / duration).toInt() else 0
    }

    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        findViewById<TextView>(R.id.small_tv_quality).text = videoQuality?.title ?: ""
        // Matched by title, so the first entry with that title is selected, and -1 is set when
        // none matches.
        qualityView.selectedIndex = qualities.indexOfFirst { it.title == videoQuality?.title }
        // A null quality empties the label but leaves the cast view unchanged.
        videoQuality?.let { findViewById<CastScreenControllerView>(R.id.superplayer_cast_screen_view).updateVideoQuality(it) }
    }

    override fun setVideoQualityList(list: List<VideoQuality>?) {
        // Null is stored as an empty list, which also makes the quality button ignore taps.
        qualities = list ?: emptyList()
        qualityView.setVideoQualityList(qualities)
        findViewById<CastScreenControllerView>(R.id.superplayer_cast_screen_view).setVideoQualityList(qualities)
    }

    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {}

    override fun updateKeyFrameDescInfo(list: List<PlayKeyFrameDescInfo>?) {}

    override fun setWatermark(bmp: Bitmap?, x: Float, y: Float) {}

    override fun toggleDanmu(on: Boolean) {}

    override fun onLockScreen(lock: Boolean) {
        // Unlocking does not bring the bars back; they return on the next tap.
        if (lock) hide()
    }
}
