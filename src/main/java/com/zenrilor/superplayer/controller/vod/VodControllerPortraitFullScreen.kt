/*
 * A portrait full-screen on-demand video control layer that turns taps, double taps, scrolls and
 * seek-bar drags into play, pause, seek and show/hide actions, and forwards them to an
 * IControllerCallback. The player pushes state in through updatePlayState and updateVideoProgress,
 * which store currentPlayState, mProgress and mDuration; the touch and seek handlers read these to
 * turn positions on a 0..100 bar into seek positions. Assigning broadcastInfo reruns initView,
 * which picks the current seat, and the try-look hint, the end-of-playback handling and the pay
 * dialog all read that object. The controls hide themselves through hideViewRunnable after a 5 s
 * or 7 s delay, and the lock button has its own timer in hideLockViewRunnable. Event-bus actions
 * bound in init keep the seat, the like flag and play/pause in step with the rest of the room
 * screen.
 */
package com.zenrilor.superplayer.controller.vod

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.getMEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.click.setOnClickNotDoubleListener
import com.zenrilor.room.CastScreenActivity
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.vod.BaseVodRoomActivity
import com.zenrilor.superplayer.showLiveQualityDialog
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable
import com.zenrilor.superplayer.controller.IController
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.controller.ext.hideViewToGone
import com.zenrilor.superplayer.controller.ext.showViewToVisible
import com.zenrilor.superplayer.holder.showPortraitSeatPopWindow
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult

import kotlinx.android.synthetic.main.vod_controll_portrait_full_screen.view.*

import kotlin.math.roundToInt

/**
 * Implements IController so the player can drive this overlay, while user input flows back out
 * only through the callback set with setCallback.
 */
class VodControllerPortraitFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IController {

    /**
     * Read only when playback ends, to keep the replay button hidden for live streams;
     * updatePlayType leaves it unchanged on null.
     */
    private var mPlayType = SuperPlayerDef.PlayerType.VOD

    //点播进度条拖拽中
    private var mIsChangingSeekBarProgress = false

    /**
     * Owned copy of the quality options, replaced as a whole by setVideoQualityList and read by
     * showVerticalQualityDialog.
     */
    private val mVideoQualityList = mutableListOf<VideoQuality>()
    /**
     * Its title is matched against the list to preselect a row in the quality dialog.
     */
    private var mCurrentVideoQuality: VideoQuality? = null
    /**
     * Created lazily because it needs the view's context; its listener is installed in initEvent.
     */
    private val mVideoGestureUtil by lazy { TCVideoGestureUtil(context) }

    /**
     * True after show() and false after hide(); toggle uses it to choose a direction, and
     * updateVideoProgress hides the try-look hint while it is false.
     */
    private var isShowing = false

    /**
     * Stays null until setCallback is called, so every call through it is null-safe.
     */
    private var controllerCallback: IControllerCallback? = null

    /**
     * Long press is turned off so that a held finger keeps producing onScroll events for
     * brightness, volume and seek gestures.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent?): Boolean {
                // Resets the gesture tracker with the view width and the current bar progress, so
                // a later horizontal scroll seeks relative to where the bar is now; returning true
                // lets the detector keep receiving the rest of the gesture.
                mVideoGestureUtil.reset(width, findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress)
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // While playing or loading, a tap toggles the controls; while paused or ended, it
                // only shows them, so a paused screen cannot be tapped into a hidden state.
                if (this@VodControllerPortraitFullScreen.currentPlayState != SuperPlayerDef.PlayerState.PAUSE
                    && this@VodControllerPortraitFullScreen.currentPlayState != SuperPlayerDef.PlayerState.END
                ) {
                    this@VodControllerPortraitFullScreen.toggle()
                } else {
                    this@VodControllerPortraitFullScreen.show()
                }
                return true
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                // A locked screen ignores double taps, so playback cannot be toggled by accident.
                if (lock_screen.isSelected) {
                    return false
                }
                this@VodControllerPortraitFullScreen.togglePlayState()
                show()
                // togglePlayState may have posted a 7 s hide; this clears it and replaces it with
                // 5 s.
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 5000L)
                return true
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Locked or incomplete gestures are not consumed, so no brightness, volume or seek
                // indicator appears.
                if (e1 == null || e2 == null || lock_screen.isSelected) {
                    return false
                }
                // The tracker decides from the movement which listener callback fires, using the
                // gesture indicator's height to scale vertical moves.
                mVideoGestureUtil.check(
                    superplayer_gesture_progress.height,
                    e1,
                    e2,
                    distanceX,
                    distanceY
                )
                return true
            }
        }).apply {
            setIsLongpressEnabled(false)
        }
    }

    //视频状态
    private var currentPlayState = SuperPlayerDef.PlayerState.PAUSE

    init {
        // Inflation must come first, because initEvent reaches child views through synthetic
        // accessors that only exist after the layout is attached.
        layoutInflaterKtToParentAttach(this, R.layout.vod_controll_portrait_full_screen)
        initEvent()

        (context as? LifecycleOwner)?.let {
            // Bindings take effect only when the context is a LifecycleOwner, which ties them to
            // its lifecycle; a null seat id leaves the current seat unchanged.
            getMEventManager().bindAction<Int>(it, "broadcast_select_seat") { seatId ->
                if (seatId != null) {
                    currSeatId = seatId
                }
            }
        }

        (context as? LifecycleOwner)?.let {
            // hasLike becomes true only when the first value is 1; a null pair sets it to false.
            getMEventManager().bindAction<Pair<Int, Int>>(it, "live_praise") { pair ->
                broadcastInfo.hasLike = pair?.first == 1
            }
        }

        (context as? LifecycleOwner)?.let {
            getMEventManager().bindAction<Boolean>(it, "PLAY_VIDEO") {
                controllerCallback?.onResume()
            }
        }

        (context as? LifecycleOwner)?.let {
            getMEventManager().bindAction<Boolean>(it, "PAUSE_VIDEO") {
                controllerCallback?.onPause()
            }
        }
        bg_top_mask.updateLayoutParams {
            // Fixes the top mask at 44 dp; for example, with density 3.0 the height is 132 px.
            height = (44 * getContext().resources.displayMetrics.density).toInt()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        // Posted rather than called directly because controllerCallback is still null while the
        // constructor runs; the queued call asks the callback to start with danmu off once it may
        // have been set.
        this.bullet_screen_btn.post {
            controllerCallback?.onDanmuToggle(false)
        }

        back_choice.setOnClickListener {
            controllerCallback?.onBackPressed(SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN)
        }

        // Only asks the callback to change the lock; lock_screen's selection changes when the
        // callback answers through onLockScreen.
        lock_screen.setOnClickListener {
            controllerCallback?.onLockScreen(!lock_screen.isSelected)
        }

        seat_list.setOnClickListener {
            // Yields -1 when currSeatId matches no seat, and that index is passed to the popup
            // unchanged.
            val index = broadcastInfo.seats.orEmpty().indexOfFirst { it.seatId == currSeatId }
            // The popup is kept so that hideController can dismiss it later.
            mSeatListPopWindow = context.takeIf { it is FragmentActivity }?.let {
                (it as FragmentActivity).showPortraitSeatPopWindow(
                    bottom_view,
                    broadcastInfo.seats.orEmpty(),
                    index
                )
            }
        }

        icon_share_video.setOnClickListener {
            (context as? FragmentActivity)?.let {
                it.showLivingShareDialog(broadcastInfo.share, Cxt.getColor(android.R.color.black))
            }
        }

        for_screen_video_iv.setOnClickListener {
            val intent = Intent(context, CastScreenActivity::class.java)
            context?.startActivity(intent)
        }

        // The toast text is read from the selection before it flips; the selection itself only
        // changes when the callback answers through toggleDanmu.
        bullet_screen_btn.setOnClickListener {
            if (!bullet_screen_btn.isSelected) {
                UIToast.toast("已开启弹幕")
            } else {
                UIToast.toast("已关闭弹幕")
            }
            controllerCallback?.onDanmuToggle(!bullet_screen_btn.isSelected)
        }

        //画质选择
        super_player_tv_quality.setOnClickListener {
            showVerticalQualityDialog()
        }

        input_edit.setOnClickListener {
            // Asks another part of the room, through the event bus, to show the keyboard; this
            // view does no text input itself.
            postAction("show_key_board", Pair(1, 1))
        }

        super_player_iv_pause.setOnClickListener {
            togglePlayState()
        }
        super_player_iv_replay.setOnClickListener {
            // Seeks to the start, then resumes after 500 ms so the seek is issued before playback
            // restarts.
            controllerCallback?.onSeekTo(0)
            runDelayedOnUiThread(500) { controllerCallback?.onResume() }
        }

        // The no-double-click listener keeps repeated taps from opening several pay dialogs.
        try_look_hint.setOnClickNotDoubleListener {
            broadcastInfo.run {
                val activity = this@VodControllerPortraitFullScreen.context as? BaseVodRoomActivity
                activity?.showLivePayDialog(
                    broadcastInfo.pineapplePrice,
                    1,
                    broadcastInfo.id
                ) { isFollow, status ->
                    if (isFollow || status != 0)
                        activity?.requestRoomInfo()
                }
            }
        }

        // The bar works on 0..100, and every conversion between bar progress and time divides by
        // this max.
        super_player_seek_bar_progress.setProgress(0)
        super_player_seek_bar_progress.setMax(100)
        super_player_seek_bar_progress.setOnSeekBarChangeListener(object : TCPointSeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
                // Dragging cancels auto-hide; onStopTrackingTouch posts it again.
                removeCallbacks(hideViewRunnable)
            }

            override fun onProgressChanged(seekBar: TCPointSeekBar?, progress: Int, fromUser: Boolean) {
                // Updates caused by setProgress from updateVideoProgress or gestures are skipped,
                // so the preview only follows the finger.
                if (!fromUser) return
                seekBar?.let {
                    superplayer_video_progress_layout.show()
                    // Only the preview is updated while dragging. For example, progress 25, max
                    // 100 and mDuration 200 give pos 50.
                    val pos = (progress * 1.0f / it.max * 1.0f * mDuration).toLong()
                    superplayer_video_progress_layout.setTimeText(
                        TCTimeUtil.formattedTime(pos) + " / " + TCTimeUtil.formattedTime(mDuration)
                    )
                    superplayer_video_progress_layout.setProgress(progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
                seekBar?.let {
                    val progress = it.progress
                    val max = it.max
                    // Bar values outside 0..max send no seek. The position is truncated to Int,
                    // and playback resumes 100 ms after the seek.
                    if (progress in 0..max) {
                        super_player_iv_replay.visibility = View.GONE
                        val position = (mDuration * (progress.toFloat() / max)).toInt()
                        controllerCallback?.onSeekTo(position)
                        runDelayedOnUiThread(100) { controllerCallback?.onResume() }
                    }
                    // The hide timer restarts whether or not a seek was sent.
                    postDelayed(hideViewRunnable, 5000L)
                }
            }

        })
        mVideoGestureUtil.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {

            override fun onBrightnessGesture(newBrightness: Float) {
                // Brightness arrives as a fraction and is multiplied by 100 for the indicator, so
                // 0.4 shows as 40.
                superplayer_gesture_progress.setProgress((newBrightness * 100).toInt())
                superplayer_gesture_progress.setImageResource(R.drawable.superplayer_ic_light_max)
                superplayer_gesture_progress.show()
            }

            override fun onSeekGesture(progress: Int) {
                var progress1 = progress
                // Set so that updateVideoProgress stops moving the bar while the finger seeks;
                // onTouchEvent clears it on ACTION_UP.
                mIsChangingSeekBarProgress = true
                superplayer_video_progress_layout?.let {
                    // Clamps the gesture to 0..max before it is previewed or written to the bar;
                    // for example, 130 becomes 100 and -5 becomes 0.
                    if (progress1 > super_player_seek_bar_progress.max) {
                        progress1 =
                            super_player_seek_bar_progress.max
                    }
                    if (progress1 < 0) {
                        progress1 = 0
                    }
                    superplayer_video_progress_layout.setProgress(progress1)
                    superplayer_video_progress_layout.show()
                    val pos =
                        (progress1.toFloat() / super_player_seek_bar_progress.max * mDuration).toLong()
                    superplayer_video_progress_layout.setTimeText(TCTimeUtil.formattedTime(pos)
                            + " / " + TCTimeUtil.formattedTime(mDuration))
                }
                // Only the bar moves here; the seek itself is sent from onTouchEvent when the
                // finger lifts.
                super_player_seek_bar_progress.setProgress(progress1)
            }

            override fun onVolumeGesture(volumeProgress: Float) {
                superplayer_gesture_progress.setImageResource(R.drawable.superplayer_ic_volume_max)
                // Unlike brightness, the volume value is used as given, truncated to Int.
                superplayer_gesture_progress.setProgress(volumeProgress.toInt())
                superplayer_gesture_progress.show()
            }

        })
    }

    /**
     * Runs on every broadcastInfo assignment, so the selected seat resets to the first seat, or 0
     * when there are none; the seat button shows only when there are two or more seats.
     */
    private fun initView() {
        currSeatId = broadcastInfo.seats?.getOrNull(0)?.seatId ?: 0
        seat_list.isVisible = (broadcastInfo.seats?.size ?: 0) > 1
    }

    /**
     * 切换画质
     */
    private fun showVerticalQualityDialog() {
        // No list means no dialog.
        if (mVideoQualityList.isNullOrEmpty() || mVideoQualityList.size < 1) {
            return
        }
        var selectTitle = 0

        // Without a break the last matching index wins, and 0 is used when nothing matches; null
        // titles count as empty strings on both sides.
        for ((index, value) in mVideoQualityList.withIndex()) {
            val currentTitle = value.title ?: ""
            if (currentTitle == mCurrentVideoQuality?.title
                    ?: "") {
                selectTitle = index
            }
        }
        (getContext() as? MeiCustomBarActivity)?.showLiveQualityDialog(
            mVideoQualityList,
            selectTitle,
            Cxt.getColor(R.color.color_al90_black)
        ) {
            // The picked quality goes straight to the callback; the label changes only when the
            // player calls updateVideoQuality.
            controllerCallback?.onQualityChange(it)
        }
    }

    private fun togglePlayState() {
        // Pausing cancels auto-hide so the controls stay on a paused screen, and resuming
        // schedules a hide in 7 s; other states send nothing to the player but still show the
        // controls.
        when (currentPlayState) {
            SuperPlayerDef.PlayerState.LOADING -> {
                controllerCallback?.onPause()
                removeCallbacks(hideViewRunnable)
            }

            SuperPlayerDef.PlayerState.PLAYING -> {
                controllerCallback?.onPause()
                removeCallbacks(hideViewRunnable)
            }

            SuperPlayerDef.PlayerState.PAUSE,
            SuperPlayerDef.PlayerState.END -> {
                controllerCallback?.onResume()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 7000L)
            }
            else -> {
                //不处理
            }
        }
        show()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every touch goes to the detector first; the seek check and the hide timer below then act
        // on the raw action.
        gestureDetector.onTouchEvent(event)
        if (event?.action == MotionEvent.ACTION_UP) {
            //手势结束后按手势进度跳转
            if (mVideoGestureUtil.isVideoProgressModel) {
                var videoGestureProgress = mVideoGestureUtil.videoProgress
                if (videoGestureProgress > super_player_seek_bar_progress.max) {
                    videoGestureProgress = super_player_seek_bar_progress.max
                }
                if (videoGestureProgress < 0) {
                    videoGestureProgress = 0
                }
                super_player_seek_bar_progress.setProgress(videoGestureProgress)
                val pos = (videoGestureProgress * 1f / super_player_seek_bar_progress.max * 1f * mDuration).toInt()
                controllerCallback?.onSeekTo(pos)
                mIsChangingSeekBarProgress = false
            }
        }
        // Touching the screen keeps the controls up; lifting the finger schedules a hide 7 s
        // later.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            //触摸屏幕时，取消隐藏
            removeCallbacks(hideViewRunnable)
        } else if (event?.action == MotionEvent.ACTION_UP) {
            //手势退出之后延时隐藏控制层
            postDelayed(hideViewRunnable, 7000L)
        }
        // Always consumes the event, so touches never reach views beneath the overlay.
        return true
    }

    /**
     * Follows whether this view is attached to a window, set in the two overrides below.
     */
    private var isShowPathView = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShowPathView = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShowPathView = false
    }

    /**
     * Marks casting and asks the callback to switch to WINDOW mode, with true as the second
     * argument.
     */
    fun startCastScreen() {
        mIsCastScreen = true
        controllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true)
    }

    /**
     * Lazy so that it is built with this view after construction.
     */
    private val hideViewRunnable: HideViewControllerViewRunnable by lazy { HideViewControllerViewRunnable(this) }

    override fun updatePlayType(type: SuperPlayerDef.PlayerType?) {
        // A null type returns early and keeps the previous value.
        mPlayType = type ?: return
    }

    override fun updateTitle(title: String?) {
        findViewById<TextView>(R.id.super_player_tv_title).text = title ?: ""
    }

    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {

    }

    override fun updateKeyFrameDescInfo(list: MutableList<PlayKeyFrameDescInfo>?) {

    }

    /**
     * Updates the play/pause icon and replay button for the new state, then stores the state,
     * which tap handling and togglePlayState read.
     */
    override fun updatePlayState(playState: SuperPlayerDef.PlayerState) {
        when (playState) {
            SuperPlayerDef.PlayerState.PLAYING,
            SuperPlayerDef.PlayerState.LOADING -> {
                super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_pause_normal)
                super_player_iv_replay.visibility = View.GONE
            }

            SuperPlayerDef.PlayerState.PAUSE -> {
                super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_play_normal)
                super_player_iv_replay.visibility = View.GONE
            }

            SuperPlayerDef.PlayerState.END -> {
                // When isNeedToPay() is true, the end shows the play icon and offers replay except
                // for live streams. Otherwise the try-look action fires only if playback stopped
                // within 2 of freeDuration; for example, freeDuration 300 fires at mProgress 298
                // or more.
                if (broadcastInfo.isNeedToPay()) {
                    super_player_iv_pause.setImageResource(R.drawable.super_player_ic_vod_play_normal)
                    super_player_iv_replay.isVisible = mPlayType != SuperPlayerDef.PlayerType.LIVE
                } else {
                    if (mProgress >= broadcastInfo.freeDuration - 2) {
                        postAction("try_look_five_minutes", null)
                    }
                }
            }
            else -> {
                //不处理
            }
        }
        currentPlayState = playState
    }

    /**
     * Stores clamped progress and duration for the seek and gesture math, then updates the bar,
     * the time labels and the try-look hint.
     */
    override fun updateVideoProgress(current: Long, duration: Long) {
        var currentProgress = current
        mProgress = if (currentProgress < 0) {
            0
        } else {
            currentProgress
        }
        mDuration = if (duration < 0) {
            0
        } else {
            duration
        }
        // With zero duration the ratio would divide by zero, so it becomes 1; zero progress always
        // maps to 0. For example, 30 of 120 gives 0.25, which is bar value 25.
        var percentage = if (mDuration > 0) {
            mProgress * 1.0f / mDuration
        } else {
            1F
        }
        if (mProgress == 0L) {
            percentage = 0F
        }
        if (percentage in 0.0..1.0) {
            val progress1 = (super_player_seek_bar_progress.max * percentage).roundToInt()
            // The labels still update during a gesture, but the bar keeps the finger's position.
            if (!mIsChangingSeekBarProgress) {
                super_player_seek_bar_progress.setProgress(progress1)
            }
            super_player_tv_current.text = TCTimeUtil.formattedTime(mProgress)
            super_player_total_duration.text = TCTimeUtil.formattedTime(mDuration)
        }
        // The hint hides when isNeedToPay() is true, when the raw current has reached
        // freeDuration, or when the controls are hidden.
        if (broadcastInfo.isNeedToPay() || broadcastInfo.freeDuration <= current || !isShowing) {
            try_look_hint.visibility = View.GONE
        } else {
            try_look_hint.visibility = View.VISIBLE
            val content = SpannableStringBuilder().apply {
                // The minutes come from integer division: freeDuration 300 shows 5, and 330 also
                // shows 5.
                appendLink("试看${broadcastInfo.freeDuration / 60}分钟，如需继续观看请", color = -1)
                appendLink(
                    "购买视频", color = Cxt.getColor(R.color.color_FFA700)
                )
            }
            try_look_hint.text = content
        }
    }

    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        // The label shows an empty string when the quality or its title is null.
        mCurrentVideoQuality = videoQuality
        super_player_tv_quality.text = mCurrentVideoQuality?.title ?: ""
    }

    override fun setWatermark(bmp: Bitmap?, x: Float, y: Float) {

    }

    override fun setVideoQualityList(list: MutableList<VideoQuality>?) {
        // Cleared first so that a null or empty list leaves no options, which makes
        // showVerticalQualityDialog return without a dialog.
        mVideoQualityList.clear()
        if (!list.isNullOrEmpty()) {
            mVideoQualityList.addAll(list)
        }
    }

    override fun currentProgress(): Long {
        return 0
    }

    override fun updateOnlineNumber(onlineNumber: String) {
        TODO("Not yet implemented")
    }

    override fun onLockScreen(lock: Boolean) {
        // Locking hides the operate group immediately and starts a 5 s timer that then hides the
        // lock button.
        lock_screen.isSelected = lock
        operate_group.isGone = lock
        removeCallbacks(hideLockViewRunnable)
        postDelayed(hideLockViewRunnable, 5000L)
        if (lock) {
            // hide() also sets the lock button to GONE, so it is made visible again for the user
            // to unlock.
            hide()
            lock_screen.visibility = View.VISIBLE
        } else {
            show()
        }
    }

    /**
     * Hides only the lock button; the title group and the isShowing flag are not touched.
     */
    private val hideLockViewRunnable: Runnable by lazy {
        Runnable {
            with(this@VodControllerPortraitFullScreen) {
                lock_screen.visibility = View.GONE
            }
        }
    }

    // 控制浮层数据
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()  //直播间-房间信息
        set(value) {
            // Every assignment reruns initView, which resets the selected seat and the seat
            // button's visibility.
            field = value
            initView()
        }
    /**
     * Updated by seat events and by initView, and used to find the popup's starting index.
     */
    private var currSeatId = 0
    /**
     * Kept only so that hideController can dismiss the popup.
     */
    private var mSeatListPopWindow: PopupWindow? = null

    /**
     * Never negative, because updateVideoProgress clamps it; it is the duration used by every
     * bar-to-position conversion.
     */
    private var mDuration: Long = 0
    /**
     * Clamped to 0 or more; compared with broadcastInfo.freeDuration when playback ends.
     */
    private var mProgress: Long = 0
    //是否是镜像
    private var mIsCastScreen: Boolean = false

    /**
     * Replaces any earlier callback; passing null silences every control.
     */
    override fun setCallback(callback: IControllerCallback?) {
        this.controllerCallback = callback
    }

    override fun setBackground(url: String?) {

    }

    override fun hideBackground() {

    }

    override fun showBackground() {

    }

    override fun playError() {

    }

    /**
     * The title group slides in with a negative 44 dp offset and the operate group with a positive
     * one, and the lock button appears; no hide timer is posted here.
     */
    override fun show() {
        isShowing = true
        title_group.run {
            showViewToVisible(
                title_group,
                -(44 * context.resources.displayMetrics.density).toInt() * 1.0f
            )
        }
        operate_group.run {
            showViewToVisible(
                operate_group,
                (44 * context.resources.displayMetrics.density).toInt() * 1.0f
            )
        }
        lock_screen.visibility = View.VISIBLE
    }

    /**
     * When unlocked, the controls flip between shown and hidden, and a show schedules a hide in 7
     * s. When locked, only the lock button and title appear, and the lock button alone hides again
     * after 7 s.
     */
    override fun toggle() {
        if (!lock_screen.isSelected) {
            if (isShowing) {
                hide()
            } else {
                show()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 7000L)
            }
        } else {
            lock_screen.visibility = View.VISIBLE
            title_group.visibility = View.VISIBLE
            removeCallbacks(hideLockViewRunnable)
            postDelayed(hideLockViewRunnable, 7000L)
        }
    }

    /**
     * Mirrors show with the same offsets and also removes the lock button; pending hide runnables
     * are left queued.
     */
    override fun hide() {
        isShowing = false
        title_group.run {
            hideViewToGone(
                title_group,
                -(44 * context.resources.displayMetrics.density).toInt() * 1.0f,
            )
        }

        operate_group.run {
            hideViewToGone(
                operate_group,
                (44 * context.resources.displayMetrics.density).toInt() * 1.0f,
            )
        }
        lock_screen.visibility = View.GONE
    }

    override fun onEndCastScreen() {

    }

    override fun hideController() {
        // Dismisses the seat popup only if it was created and is still showing.
        mSeatListPopWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun release() {

    }

    override fun toggleDanmu(on: Boolean) {
        // Stores the danmu state that the danmu button's click handler reads to pick the toast and
        // the next value.
        bullet_screen_btn.isSelected = on
    }
}
