/*
 * Implements a window-mode player controller as a RelativeLayout that inflates its layout and
 * routes touches through a gesture detector into brightness, volume and seek gestures. User
 * actions such as pause, resume, seek, quality change, danmu toggle and fullscreen are forwarded
 * to the IControllerCallback given to setCallback. The player pushes state back through
 * updatePlayState, updateVideoProgress, updatePlayType and updateVideoQuality, which store the
 * state, position, duration and quality that the gesture and seek handlers later read. Top and
 * bottom bars show and hide together, and one shared hide runnable is cancelled and re-posted so
 * the bars hide after touches stop. Broadcast info from setBroadcastInfo drives the trial hint,
 * the pay dialog, sharing and the quality dialog theme.
 */
package com.zenrilor.superplayer.controller.live

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.zenrilor.base.util.parseColor
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.click.setOnClickNotDoubleListener
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable
import com.zenrilor.superplayer.controller.IController
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.controller.ext.hideViewToGone
import com.zenrilor.superplayer.controller.ext.showViewToVisible
import com.zenrilor.superplayer.controller.live.ext.updatePlayTypeState
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.showLiveQualityDialog
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult
import kotlinx.android.synthetic.main.super_player_live_controller_window.view.*
import kotlin.math.roundToInt

class TcNewControllerWindow @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attributeSet, defStyleAttr), IController {
    //是否正在拖动
    private var mIsChangingSeekBarProgress = false

    /**
     * Stays null until setBroadcastInfo is called. Every reader uses safe calls, so a null value
     * hides the trial hint and skips the pay dialog.
     */
    var mBroadcastInfo: BroadcastDetailResult? = null

    val mVideoGestureUtil by lazy { TCVideoGestureUtil(context) }
    /**
     * A single instance is kept so that removeCallbacks can cancel a pending hide before a new one
     * is posted. A fresh runnable on each post would leave older hides queued.
     */
    private val mHideViewRunnable: HideViewControllerViewRunnable by lazy { HideViewControllerViewRunnable(this) }
    private var mControllerCallback: IControllerCallback? = null
    private var mCurrentVideoQuality: VideoQuality? = null
    /**
     * Starts at END, so a tap before any state update shows the bars instead of toggling them.
     */
    private var mCurrentPlayState: SuperPlayerDef.PlayerState = SuperPlayerDef.PlayerState.END
    private val mGestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // When playback is paused or ended, a tap only shows the bars, so they can't be
                // tapped away. In any other state the tap flips their visibility.
                if (mCurrentPlayState == SuperPlayerDef.PlayerState.PAUSE || mCurrentPlayState == SuperPlayerDef.PlayerState.END)
                    show()
                else
                    toggle()
                return true
            }

            override fun onDown(e: MotionEvent?): Boolean {
                // Gives the gesture util the view width and the current seek bar progress as the
                // starting point for this touch, before any onScroll reaches check.
                mVideoGestureUtil.reset(width, super_player_seek_bar_progress.progress)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                // Null events can't be measured, so the scroll is reported as unhandled.
                if (e1 != null && e2 != null) {
                    // The gesture indicator's height is passed for classifying the scroll. The
                    // util then calls one of the three listener methods set in initData.
                    mVideoGestureUtil.check(superplayer_gesture_progress.height, e1, e2, distanceX, distanceY)
                    return true
                }
                return false
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                togglePlayState()
                show()
                removeCallbacks(mHideViewRunnable)
                // Cancels any queued hide and restarts a 5-second timer after the play state has
                // been flipped.
                postDelayed(mHideViewRunnable, 5000)
                return true
            }
        })
    }
    private var isShowing = false
    private var mDuration: Long = 0
    private var mProgress: Long = 0
    private var mLivePushDuration: Long = 0

    private var mWaterMarkBmp: Bitmap? = null
    private var mWaterMarkBmpX: Float = 0.toFloat()
    private var mWaterMarkBmpY: Float = 0.toFloat()
    var mPlayType = SuperPlayerDef.PlayerType.VOD
    private val mVideoQualityList = ArrayList<VideoQuality>()

    init {
        LayoutInflater.from(context).inflate(R.layout.super_player_live_controller_window, this)
        initView()
        initData()
    }

    private fun initData() {
        // Long press is turned off, so holding a finger down yields no long-press event from the
        // detector.
        mGestureDetector.setIsLongpressEnabled(false)
        mVideoGestureUtil.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
            override fun onBrightnessGesture(newBrightness: Float) {
                // Brightness arrives as a fraction, so 0.42 is shown as progress 42.
                superplayer_gesture_progress.progress = (newBrightness * 100).toInt()
                superplayer_gesture_progress.setImageResource(R.drawable.superplayer_ic_light_max)
                superplayer_gesture_progress.show()
            }

            override fun onSeekGesture(_progress: Int) {
                //记录当前状态
                mIsChangingSeekBarProgress = true

                // Swipe seeking applies only to VOD; in other play types the flag is still set but
                // nothing moves. Progress is clamped to 0..max (max is 100 from initView) and then
                // mapped to time. For example, progress 30 with a duration of 600000 ms shows
                // 180000 ms against the total.
                if (mPlayType == SuperPlayerDef.PlayerType.VOD) {
                    var progress = _progress
                    if (progress > super_player_seek_bar_progress.max) {
                        progress = super_player_seek_bar_progress.max
                    }
                    if (progress < 0) {
                        progress = 0
                    }
                    superplayer_video_progress_layout.progress = progress
                    superplayer_video_progress_layout.show()
                    val currentTime = mDuration * (progress / (super_player_seek_bar_progress.max * 1.0f))
                    superplayer_video_progress_layout.setTimeText(TCTimeUtil.formattedTime(currentTime.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration))
                    // Only the bar moves here. The actual seek is sent on ACTION_UP in
                    // onTouchEvent.
                    super_player_seek_bar_progress.progress = progress
                }
            }

            override fun onVolumeGesture(volumeProgress: Float) {
                superplayer_gesture_progress.setImageResource(R.drawable.superplayer_ic_volume_max)
                // The volume value is truncated to Int without any scaling.
                superplayer_gesture_progress.progress = volumeProgress.toInt()
                superplayer_gesture_progress.show()
            }
        })
    }

    private fun initView() {
        // Posted, so a callback set just after construction still gets the initial danmu-off
        // state. If no callback is set by the time the post runs, the call is dropped.
        bullet_screen_btn.post { mControllerCallback?.onDanmuToggle(false) }
        back_choice.setOnClickListener { mControllerCallback?.onBackPressed(SuperPlayerDef.PlayerMode.WINDOW) }
        super_player_iv_pause.setOnClickListener { togglePlayState() }
        super_player_scale_screen.setOnClickNotDoubleListener { mControllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN, true) }
        super_player_iv_replay.setOnClickNotDoubleListener { mControllerCallback?.onResume() }
        // Both the toast and the callback read isSelected before it changes. The button's selected
        // state changes only when the owner calls toggleDanmu.
        bullet_screen_btn.setOnClickNotDoubleListener {
            if (!bullet_screen_btn.isSelected) {
                UIToast.toast("已开启弹幕")
            } else {
                UIToast.toast("已关闭弹幕")
            }
            mControllerCallback?.onDanmuToggle(!bullet_screen_btn.isSelected)
        }
        share_video_iv.setOnClickNotDoubleListener {
            (context as? FragmentActivity)?.showLivingShareDialog(mBroadcastInfo?.share)
        }
        try_look_hint.setOnClickNotDoubleListener {
            // Needs both broadcast info and a BaseRoomActivity host. Room info is requested again
            // when the dialog asks for a refresh or returns a non-zero code.
            mBroadcastInfo?.let {
                (context as? BaseRoomActivity)?.showLivePayDialog(it.pineapplePrice, 1, it.id) { needRefresh, code ->
                    if (needRefresh || code != 0) {
                        (context as? BaseRoomActivity)?.requestRoomInfo()
                    }
                }
            }
        }
        (context as? LifecycleOwner)?.let {
            // Subscribes to CLARITY_CHANGE for the host's lifecycle. Only a true payload opens the
            // quality dialog; null or false do nothing, and any other payload type is only logged.
            mEventManager.bind(it, { obj, data ->
                when (obj) {
                    "CLARITY_CHANGE" -> {
                        when (data) {
                            null, is Boolean -> {
                                if (data == true) {
                                    showVerticalQualityDialog()
                                }
                            }
                            else -> Log.e("EventManagerKit", "post action obj class not is bind obj class,post obj class is ${data?.javaClass?.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}")
                        }
                    }
                }
            }, "CLARITY_CHANGE")
        }
        // The bar works in percent. All time maths in this class divides by this max.
        super_player_seek_bar_progress.progress = 0
        super_player_seek_bar_progress.max = 100

        super_player_seek_bar_progress.setOnSeekBarChangeListener(object : TCPointSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: TCPointSeekBar?, i: Int, b: Boolean) {
                // Only user-driven changes (b is true) update the time overlay, so progress set by
                // updateVideoProgress doesn't pop it up.
                if (b && seekBar != null) {
                    superplayer_video_progress_layout.show()
                    // For example, i = 25 with max 100 and a duration of 400000 ms gives 100000
                    // ms.
                    val currentTime = mDuration * (i * 1.0f / seekBar.max * 1.0f)
                    superplayer_video_progress_layout.setTimeText(TCTimeUtil.formattedTime(currentTime.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration))
                    superplayer_video_progress_layout.progress = i
                }
            }

            override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
                // 拖动期间不自动隐藏控制栏
                removeCallbacks(mHideViewRunnable)
            }

            override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
                if (seekBar != null) {
                    val progress = seekBar.progress
                    val maxProgess = seekBar.max
                    if (progress in 0..maxProgess) {
                        //开始播放时隐藏replayIcon
                        super_player_iv_replay.visibility = View.GONE
                        // The target is truncated to Int milliseconds. For example, progress 50 of
                        // 100 with a duration of 3600000 ms seeks to 1800000.
                        val currentTimeMills = (mDuration * (progress / maxProgess.toFloat())).toInt()
                        if (mControllerCallback != null) {
                            mControllerCallback!!.onSeekTo(currentTimeMills)
                        }
                    }
                    // Re-arms the hide timer that onStartTrackingTouch cancelled, even when no
                    // seek was sent.
                    postDelayed(mHideViewRunnable, 5000)
                }
            }
        })
    }

    /**
     * Does nothing without a quality list. The selected row is matched by title, with null titles
     * treated as empty. If several rows match, the last one wins; if none match, row 0 is
     * selected.
     */
    internal fun showVerticalQualityDialog() {
        if (mVideoQualityList.isEmpty()) {
            return
        }
        var selectedIndex = 0
        mVideoQualityList.forEachIndexed { index, videoQuality ->
            if ((videoQuality.title ?: "") == (mCurrentVideoQuality?.title ?: "")) {
                selectedIndex = index
            }
        }
        // White is used when the theme has no colour, and it is also passed to parseColor as the
        // fallback.
        val lineColor = mBroadcastInfo?.theme?.rgbAlertBackground ?: "#ffffff"
        val alertButtonColor = parseColor(lineColor, Cxt.getColor(android.R.color.white))
        (context as? MeiCustomBarActivity)?.showLiveQualityDialog(mVideoQualityList,selectedIndex, alertButtonColor, mBroadcastInfo?.theme, 1) {
            // The chosen quality is only forwarded here. mCurrentVideoQuality changes only when
            // the player calls updateVideoQuality.
            mControllerCallback?.onQualityChange(it)
        }
    }

    internal fun togglePlayState() {
        when (mCurrentPlayState) {
            // Pausing cancels the hide timer so the bars stay up, while resuming gives them 7
            // seconds instead of the usual 5. Other states change nothing, but show() is still
            // called.
            SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                mControllerCallback?.onPause()
                super_player_iv_replay.visibility = View.GONE
                removeCallbacks(mHideViewRunnable)
            }
            SuperPlayerDef.PlayerState.END, SuperPlayerDef.PlayerState.PAUSE -> {
                mControllerCallback?.onResume()
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
            else -> {
            }
        }
        show()
    }

    override fun hide() {
        isShowing = false
        // The top bar slides up and the bottom bar slides down, each by 66 dp converted to whole
        // pixels. show() uses the same offsets, so the two animations mirror each other.
        super_player_top_layout.hideViewToGone(-(context.resources.displayMetrics.density * 66).toInt() * 1.0f)
        super_player_bottom_layout.hideViewToGone((66 * context.resources.displayMetrics.density).toInt() * 1.0f)
    }

    override fun hideBackground() {
        superplayer_small_iv_background.visibility = View.GONE
    }

    override fun hideController() {
        TODO("Not yet implemented")
    }

    override fun onEndCastScreen() {
        superplayer_cast_screen_view.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every event goes to the detector first and its result is ignored. The view always
        // returns true so that it keeps receiving the rest of the gesture.
        mGestureDetector.onTouchEvent(event)
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            // On lift after a swipe seek, the util's progress is clamped to the bar range and
            // converted the same way the seek bar does it. For example, 80 of 100 with a duration
            // of 250000 ms seeks to 200000.
            if (mVideoGestureUtil.isVideoProgressModel() && mPlayType == SuperPlayerDef.PlayerType.VOD) {
                var progress = mVideoGestureUtil.videoProgress
                if (progress > super_player_seek_bar_progress.max) {
                    progress = super_player_seek_bar_progress.max
                }
                if (progress < 0) {
                    progress = 0
                }

                super_player_seek_bar_progress.progress = progress
                val currentTimeMills = (progress * 1.0f / super_player_seek_bar_progress.max * 1.0f * mDuration).toInt()
                mControllerCallback?.onSeekTo(currentTimeMills)
                mIsChangingSeekBarProgress = false
            }
        }
        // Any touch down holds the bars up, and lifting the finger re-arms the 5-second hide.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mHideViewRunnable)
        } else if (event != null && event.action == MotionEvent.ACTION_UP) {
            postDelayed(mHideViewRunnable, 5000)
        }
        return true
    }

    override fun playError() {
        // Only reveals the replay button. Clicking that button is what calls onResume on the
        // callback.
        super_player_iv_replay.visibility = View.VISIBLE
    }

    override fun release() {
    }

    override fun setBackground(url: String?) {
        superplayer_small_iv_background.glideDisplay(url)
    }

    fun setBroadcastInfo(broadcastInfo: BroadcastDetailResult) {
        mBroadcastInfo = broadcastInfo
        title_info.updateStateInfo(mBroadcastInfo)
        // The online count is shown only when broadcastState is 1.
        online_count_tv.visibility = if (broadcastInfo.broadcastState == 1) View.VISIBLE else View.GONE
    }

    override fun setCallback(callback: IControllerCallback?) {
        mControllerCallback = callback
        // The cast-screen view gets the same callback, so its actions reach the player directly.
        superplayer_cast_screen_view.controllerCallback = callback
    }

    /**
     * The cast view gets any non-null list as given. The local copy is cleared first, so a null or
     * empty list leaves no stale entries, and showVerticalQualityDialog then returns early.
     */
    override fun setVideoQualityList(list: List<VideoQuality>?) {
        if (list != null) {
            superplayer_cast_screen_view.setVideoQualityList(list)
        }
        mVideoQualityList.clear()
        if (list != null && !list.isEmpty()) {
            mVideoQualityList.addAll(list)
        }
    }

    override fun setWatermark(bmp: Bitmap?, x: Float, y: Float) {
        mWaterMarkBmp = bmp
        mWaterMarkBmpX = x
        mWaterMarkBmpY = y
        if (bmp != null) {
            // Positioning is posted so that width and height are measured first. x and y are
            // fractions of the controller size, and the bitmap is centred on that point. For
            // example, x 0.9 on a 1000 px view with a 100 px bitmap puts its left edge at 850.
            post {
                val controllerWidth = width
                val controllerHeight = height
                val margin = controllerWidth * mWaterMarkBmpX - bmp.width / 2
                val marginTop = controllerHeight * mWaterMarkBmpY - bmp.height / 2
                superplayer_small_iv_water_mark.x = margin
                superplayer_small_iv_water_mark.y = marginTop
                superplayer_small_iv_water_mark.visibility = View.VISIBLE
                superplayer_small_iv_water_mark.setImageBitmap(bmp)
            }
        } else {
            superplayer_small_iv_water_mark.visibility = View.GONE
        }
    }

    override fun show() {
        isShowing = true
        super_player_top_layout.showViewToVisible(-(context.resources.displayMetrics.density * 66).toInt() * 1.0f)
        super_player_bottom_layout.showViewToVisible((66 * context.resources.displayMetrics.density).toInt() * 1.0f)
    }

    override fun showBackground() {
        superplayer_small_iv_background.visibility = View.VISIBLE
    }

    fun startCastScreen() {
        // The bars are hidden first. The cast view stays visible until onEndCastScreen hides it.
        hide()
        superplayer_cast_screen_view.visibility = View.VISIBLE
        superplayer_cast_screen_view.updateDeviceName()
    }

    override fun toggle() {
        // Only the show path starts the 5-second hide timer. Hiding leaves any queued hide in
        // place.
        if (isShowing) {
            this.hide()
        } else {
            this.show()
            removeCallbacks(mHideViewRunnable)
            postDelayed(mHideViewRunnable, 5000)
        }
    }

    override fun toggleDanmu(on: Boolean) {
        // This is the only place the danmu button's selected state changes, so the click handler's
        // toast text depends on the owner calling back here.
        bullet_screen_btn.isSelected = on
    }

    override fun updateOnlineNumber(onlineNumber: String?) {
        online_count_tv.text = onlineNumber ?: ""
    }

    override fun onLockScreen(lock: Boolean) {
    }

    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {
    }

    override fun updateKeyFrameDescInfo(list: MutableList<PlayKeyFrameDescInfo>?) {
    }

    override fun updatePlayState(playState: SuperPlayerDef.PlayerState?) {
        playState?.let {
            when (playState) {
                SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                    super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_pause_normal)
                    super_player_iv_replay.visibility = View.GONE
                }
                SuperPlayerDef.PlayerState.PAUSE -> {
                    super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_play_normal)
                    super_player_iv_replay.visibility = View.GONE
                }
                SuperPlayerDef.PlayerState.END -> {
                    // If isNeedToPay() is true, END looks like a normal finish: the play icon is
                    // shown, and replay appears only outside live mode. Otherwise,
                    // try_look_five_minutes is posted once progress is within 2 of freeDuration.
                    // For example, freeDuration 300 with mProgress 299 posts it, but mProgress 100
                    // doesn't. Without broadcast info the threshold is -2, so any progress posts.
                    if (mBroadcastInfo?.isNeedToPay() == true) {
                        super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_play_normal)
                        super_player_iv_replay.visibility = if (mPlayType == SuperPlayerDef.PlayerType.LIVE) View.GONE else View.VISIBLE
                    } else {
                        //最后两秒 通知页面 播放结束
                        if (mProgress >= (mBroadcastInfo?.freeDuration ?: 0) - 2) {
                            postAction(this, "try_look_five_minutes", null)
                        }
                    }
                }
                else -> {
                }
            }
        }
        // The state is stored after the icons change, so the next tap or toggle reads it. A null
        // state keeps the previous one.
        playState?.let {
            mCurrentPlayState = playState
        }
    }

    override fun updatePlayType(type: SuperPlayerDef.PlayerType?) {
        type?.let { mPlayType = type }
        // Runs even for a null type, applying the layout for whatever mPlayType already holds.
        updatePlayTypeState()
    }

    override fun updateTitle(title: String?) {
        super_player_tv_title.text = title ?: ""
    }

    @SuppressLint("SetTextI18n")
    override fun updateVideoProgress(current: Long, duration: Long) {
        // Negative inputs are clamped to 0. The ratio is 1 when the duration is 0, but a zero
        // position forces it to 0 and also resets mLivePushDuration. For example, 30000 of 120000
        // gives 0.25, which becomes bar position 25.
        mProgress = if (current < 0) 0L else current
        mDuration = if (duration < 0) 0L else duration
        var value = if (mDuration > 0) 1.0f * (mProgress * 1.0f / mDuration) else 1.0f
        if (mProgress == 0L) {
            mLivePushDuration = 0
            value = 0.0f
        }

        // The bar and time labels update only when the ratio is within 0..1, so a position past
        // the duration leaves them unchanged.
        if (value >= 0 && value <= 1) {
            val progress = (value * super_player_seek_bar_progress.max).roundToInt()
            if (!mIsChangingSeekBarProgress) {
                super_player_seek_bar_progress.progress = progress
            }
            super_player_tv_current.text = TCTimeUtil.formattedTime(mProgress)
            super_player_total_duration.text = TCTimeUtil.formattedTime(mDuration)
        }
        // The hint shows while isNeedToPay() is false and the raw current value is below
        // freeDuration. The minutes text divides freeDuration by 60 with integer division, so 300
        // gives 5 and 90 gives 1.
        if (mBroadcastInfo != null && mBroadcastInfo?.isNeedToPay() == false && (mBroadcastInfo?.freeDuration ?: 0) > current) {
            try_look_hint.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            builder.appendLink("试看${(mBroadcastInfo?.freeDuration ?: 0) / 60}分钟，如需继续观看请", -1)
            builder.appendLink("购买视频", Cxt.getColor(R.color.color_FFA700))
            try_look_hint.text = builder
        } else {
            try_look_hint.visibility = View.GONE
        }
    }

    override fun currentProgress(): Long {
        return 100
    }

    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        videoQuality?.let { superplayer_cast_screen_view.updateVideoQuality(videoQuality) }
        // Stored even when null. A null value makes the quality dialog select the last entry with
        // a null or empty title, or row 0 if there is none.
        mCurrentVideoQuality = videoQuality
    }
}
