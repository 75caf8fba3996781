/*
 * Full-screen player controller for live and on-demand rooms. It inflates its layout, sends button
 * presses either to IControllerCallback or out as events through postAction, and redraws itself
 * when the player pushes updates through the IController methods. The host calls setCallback and
 * setBroadcastInfo. updateVideoProgress then keeps mProgress, mDuration and mLivePushDuration
 * current, and the gesture, seek-bar and drag handlers use them to turn bar positions into seek
 * targets. toggle, show and hide slide the top and bottom bars in and out, and mHideViewRunnable
 * is posted 7000 ms later to auto-hide them; a touch-down cancels it. In lock mode only the lock
 * button stays, and HideLockViewRunnable hides it on a separate timer.
 */
package com.zenrilor.superplayer.controller.live

import androidx.lifecycle.LifecycleOwner
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.core.view.isVisible
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.displayImage
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.red_packet.view.view.OpenRedPacketHintView
import com.zenrilor.room.cast.CastFullScreenControllerView
import com.zenrilor.room.dialog.showLivingLandSharePopWindow
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.broadcastPraise
import com.zenrilor.room.vod.VodRoomActivity
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable
import com.zenrilor.superplayer.controller.IController
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.controller.ext.hideViewToGone
import com.zenrilor.superplayer.controller.ext.showViewToVisible
import com.zenrilor.superplayer.controller.live.ext.updatePlayTypeState
import com.zenrilor.superplayer.ext.addPraiseIcon
import com.zenrilor.superplayer.holder.showSeatPopWindow
import com.zenrilor.superplayer.net.LogReport
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil
import com.zenrilor.superplayer.view.SeatHintView
import com.zenrilor.superplayer.view.TCLiveQualityView
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVideoProgressLayout
import com.zenrilor.superplayer.view.TCVodMoreView
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout
import com.zenrilor.superplayer.view.TcTopHeaderView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.net.model.chick.room.BroadcastDetailResult
import com.tencent.rtmp.TXImageSprite
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 *  直播全屏控制器
 */
class TCNewControllerFullScreen @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IController, TCVodMoreView.Callback,
    TCPointSeekBar.OnSeekBarChangeListener, TCPointSeekBar.OnSeekBarPointClickListener {
    /**
     * 隐藏或者显示控制器
     */
    internal val mHideViewRunnable by lazy { HideViewControllerViewRunnable(this) }
    /**
     * Hides only the lock button. toggleLockState and toggle post it with a 7000 ms delay, and
     * show cancels it so the lock button stays visible while the bars are up.
     */
    private val mHideLockViewRunnable by lazy { HideLockViewRunnable(this) }


    /**
     * 回调
     */
    internal var mControllerCallback: IControllerCallback? = null

    /**
     * 是否锁屏
     */
    private var mLockScreen = false

    /**
     * 播放进度
     */
    private var mProgress = 0L

    /**
     * 播放总进度
     */
    private var mDuration = 0L

    /**
     * 是否显示控制器
     */
    private var isShowing = true

    /**
     * 直播播放进度
     */
    private var mLivePushDuration = 0L

    /**
     * 播放类型
     */
    internal var mPlayType = SuperPlayerDef.PlayerType.VOD

    /**
     * 播放状态
     */
    internal var mCurrentPlayState = SuperPlayerDef.PlayerState.END
    /**
     * Turns drag gestures into the volume, brightness and seek callbacks set up in init. On
     * finger-up, onTouchEvent reads its isVideoProgressModel and videoProgress to commit a seek.
     */
    internal val mVideoGestureUtil by lazy { TCVideoGestureUtil(context) }//手势操作
    /**
     * True only while this view is attached to a window. The "live_praise" action adds a praise
     * icon only while it is true.
     */
    internal var isShowPathView = false


    private var mContext: Context? = null
    /**
     * Source of thumbnail previews while seeking. updateImageSpriteInfo creates it only in VOD
     * mode, and it is released before each replacement and by release().
     */
    private var mTXImageSprite: TXImageSprite? = null
    /**
     * Quality picker, created once in initView. It is a child of this layout only between
     * addQualityView and removeQualityView.
     */
    private var mLiveQualityView: TCLiveQualityView? = null

    /**
     * 默认的初始质量
     */
    private var mDefaultVideoQuality: VideoQuality? = null

    /**
     * Popup returned by showSeatPopWindow. It is kept so hideController and the
     * "broadcast_select_seat" action can dismiss it.
     */
    private var mSeatListPopWindow: PopupWindow? = null

    /**
     * 手势操作中
     */
    private var mIsChangingSeekBarProgress = false


    /**
     * Mirrors whether mLiveQualityView is attached. addQualityView sets it and removeQualityView
     * clears it.
     */
    internal var isShowQuality = false

    private var mWaterMarkBmp: Bitmap? = null//水印
    private var mWaterMarkBmpX = 0f
    private var mWaterMarkBmpY = 0f
    /**
     * Broadcast details stored by setBroadcastInfo. The class reads them for seats, like state,
     * share data and the free-preview length.
     */
    var mBroadcastInfo: BroadcastDetailResult? = null
    private var mLiveSharePopWindow: PopupWindow? = null
    internal var mMoreFunctionPopWindow: PopupWindow? = null
    /**
     * Key-frame markers copied in by updateKeyFrameDescInfo. show converts them into seek-bar
     * points every time it runs, so they follow the latest mDuration.
     */
    private val mTXPlayKeyFrameDescInfoList = ArrayList<PlayKeyFrameDescInfo>()
    private var mBarrageOn = false
    private var mIsCastScreen = false
    /**
     * Seat currently in use. setBroadcastInfo resolves it, and the seat-list button uses it to
     * preselect a row in the popup.
     */
    var currSeatId: Int = 0

    /**
     * Tap detector for the controller surface. onSingleTapConfirmed fires only once a double tap
     * is ruled out, so the bars toggle a moment after the tap.
     */
    private val mGestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                toggle()
                return true
            }
        })
    }
    /**
     * Separate detector for the praise icon, so that a confirmed single tap there sends a like
     * instead of toggling the bars.
     */
    private val praiseGestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                praiseVideo()
                return true
            }
        })
    }

    /**
     * Runs after all property initializers, so the lazy detectors and the gesture util can be used
     * inside init.
     */
    init {
        init(context)
    }


    /**
     * Quality options from setVideoQualityList. A null or empty list, or a list with a single
     * untitled entry, means the picker is never offered.
     */
    private var mVideoQualityList: List<VideoQuality>? = null//视频质量列表

    /**
     * Stores the context, builds the views, then registers the event handlers. Each bindAction
     * handler is registered only when the context is a LifecycleOwner; with any other context none
     * of these actions reach this view.
     */
    private fun init(context: Context) {
        mContext = context
        initView(context)

        (context as? LifecycleOwner)?.bindAction<Any>("live_praise") {
            // Only adds a praise icon while attached; isShowPathView tracks the attach state.
            if (isShowPathView) addPraiseIcon()
        }
        (context as? LifecycleOwner)?.bindAction<Any>("broadcast_select_seat") {
            // Another part of the app has picked a seat, so the open seat popup, if any, is
            // closed.
            mSeatListPopWindow?.dismiss()
        }
        (context as? LifecycleOwner)?.bindAction<Any>("GIVE_LIKE_NOTIFY_ACTION") {
            // Marks the praise icon as liked. Nothing here clears it again, apart from
            // setBroadcastInfo reapplying hasLike.
            findViewById<ImageView>(R.id.icon_praise_iv).isSelected = true
        }
        (context as? LifecycleOwner)?.bindAction<Boolean>("LOOK_EXPLAIN_VISIBLE_VIEW") {
            // The payload is compared with true, so false or a null payload hides the hint view.
            findViewById<OpenRedPacketHintView>(R.id.view_look_explain).visibility =
                if (it == true) View.VISIBLE else View.GONE
        }

        // With long-press disabled, a finger held still on the surface does not produce a
        // long-press event and does not disturb tap detection.
        mGestureDetector.setIsLongpressEnabled(false)

        // Callbacks from mVideoGestureUtil. Each one reuses the single overlay
        // superplayer_gesture_progress, swapping its icon and value.
        mVideoGestureUtil.setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
            override fun onVolumeGesture(volumeProgress: Float) {
                // Volume arrives already on the overlay's scale and is only truncated to an Int.
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(R.drawable.superplayer_ic_volume_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress(volumeProgress.toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
            }

            override fun onBrightnessGesture(newBrightness: Float) {
                // Brightness arrives as a fraction and is scaled by 100, so 0.45 shows as 45.
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress((newBrightness * 100).toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(R.drawable.superplayer_ic_light_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
            }

            // Live seek preview while dragging. The value is clamped to the bar range: with max
            // 100, 130 becomes 100 and -5 becomes 0. The preview time is seekProgress / max ×
            // mDuration, so 50 of 100 over a 600 duration shows 300 / 600. The seek itself is
            // committed later, on ACTION_UP in onTouchEvent.
            override fun onSeekGesture(progress: Int) {
                // Keeps updateVideoProgress from moving the bar while the finger is down.
                // onTouchEvent clears the flag on ACTION_UP.
                mIsChangingSeekBarProgress = true

                var seekProgress = progress
                if (progress > findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max) {
                    seekProgress = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                }
                if (seekProgress < 0) {
                    seekProgress = 0
                }

                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(seekProgress)
                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()

                val curDuration = seekProgress.toFloat() / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max * mDuration
                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(
                    TCTimeUtil.formattedTime(curDuration.toLong()) + " / " + TCTimeUtil.formattedTime(
                        mDuration
                    )
                )
                setThumbnail(progress)
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress =
                    seekProgress
            }
        })
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.super_player_live_controller_fullscreen, this)

        findViewById<FrameLayout>(R.id.super_player_fl_quality).setOnClickListener {
            showQualityView()
        }

        // Created once here and reused. addQualityView and removeQualityView only attach and
        // detach it.
        mLiveQualityView = TCLiveQualityView(getContext())

        /**
         * bottom
         */
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = 0
        // This class receives both point taps and drag events from the bar, through
        // onSeekBarPointClick and the OnSeekBarChangeListener methods.
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setOnPointClickListener(this)
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setOnSeekBarChangeListener(this)

        // Returns true for every event, so touches on the icon never reach this layout's
        // onTouchEvent. It also means the detector sees the whole DOWN/UP stream it needs to
        // confirm single taps.
        findViewById<ImageView>(R.id.icon_praise_iv).setOnTouchListener { _, event ->
            praiseGestureDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }
        findViewById<ImageView>(R.id.send_gift_rfl).setOnClickListener {
            postAction(this, "show_gift_dialog", null)
        }
        //lock screen
        findViewById<ImageView>(R.id.lock_screen).setOnClickListener {
            // Sends the opposite of the current state. mLockScreen only changes when the callback
            // side calls onLockScreen back.
            mControllerCallback?.onLockScreen(!mLockScreen)
        }

        findViewById<ImageView>(R.id.icon_share_video).setOnClickListener {
            shareVideo()
        }

        findViewById<ImageView>(R.id.back_choice).setOnClickListener {
            mControllerCallback?.onBackPressed(SuperPlayerDef.PlayerMode.FULLSCREEN)
        }

        /**
         * 播放/暂停
         */
        findViewById<ImageView>(R.id.super_player_iv_pause).setOnClickListener {
            togglePlayState()
        }

        /**
         * 弹幕
         */
        findViewById<ImageView>(R.id.bullet_screen_btn).setOnClickListener {

                // The toast and the requested state are both based on the button's current
                // selection. The button itself only changes later, through toggleDanmu.
                if (findViewById<ImageView>(R.id.bullet_screen_btn).isSelected) {
                    UIToast.toast("已关闭弹幕")
                } else {
                    UIToast.toast("已开启弹幕")
                }
                mControllerCallback?.onDanmuToggle(!findViewById<ImageView>(R.id.bullet_screen_btn).isSelected)
        }

        findViewById<RoundTextView>(R.id.try_look_hint).setOnClickListener {
            postAction(this, "buy_video", null)
        }

        /**
         * replay
         */
        findViewById<ImageView>(R.id.super_player_iv_replay).setOnClickListener {
            // Replay goes through the same onResume callback as the play button in the PAUSE/END
            // case.
            mControllerCallback?.onResume()
        }

        /**
         * seat list
         */
        findViewById<RoundTextView>(R.id.super_player_tv_seat_list).setOnClickListener {
            // Preselects the row whose seatId equals currSeatId. If no seat matches, row 0 is
            // used, and with duplicate ids the last match wins. The popup only opens when the
            // context is a LiveRoomActivity. The first-use hint is hidden either way.
            if (mBroadcastInfo != null && !mBroadcastInfo?.seats.isNullOrEmpty()) {
                var selectedIndex = 0
                mBroadcastInfo?.seats?.forEachIndexed { index, seat ->
                    if (seat.seatId == currSeatId) {
                        selectedIndex = index
                    }
                }
                mSeatListPopWindow = (context as? LiveRoomActivity)?.let { activity -> activity.showSeatPopWindow(findViewById(R.id.top_view), mBroadcastInfo?.seats!!, selectedIndex) }
            }
            findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
        }

        /*聊天*/
        findViewById<RoundTextView>(R.id.input_edit_content_rtv).setOnClickListener {
            postAction(this, "show_key_board", Pair(2, 1))
        }

        findViewById<ImageView>(R.id.more_function_iv).setOnClickListener(MoreFunctionClickListener(this, context))


        // Tapping the hint does exactly what tapping the seat-list button does.
        findViewById<SeatHintView>(R.id.seat_hint_v).setOnClickListener { findViewById<RoundTextView>(R.id.super_player_tv_seat_list).performClick() }

        findViewById<OpenRedPacketHintView>(R.id.view_look_explain).setOnClickListener {
            postAction(this, "show_look_explain", null)
        }
        addPraiseIcon()

        // When the praise path view reports a result, a praise is sent for the room content, but
        // only inside a LiveRoomActivity.
        findViewById<PraisePathView>(R.id.praise_path_view).backResult = {
            (context as? LiveRoomActivity)?.let { activity -> activity.broadcastPraise(activity.contentId) }
        }

        // Once the first-show flag has been stored, the seat hint starts hidden.
        if (getValue("KEY_IS_FIRST_SHOW_SEAT", false) == true) {
            findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
        }
        // isShowing starts true and the screen starts unlocked, so this call hides the bars.
        // mBroadcastInfo is still null here, so the seat-hint branch in toggle is skipped.
        toggle();
    }

    /**
     * Sends a like. In a LiveRoomActivity it needs mBroadcastInfo to be set and is skipped if
     * hasLike is already true. Any other context is cast to VodRoomActivity and always sends, so
     * this requires the context to be one of these two activities.
     */
    internal fun praiseVideo() {
        if (context is LiveRoomActivity) {
            val activity = context as LiveRoomActivity
            if (!mBroadcastInfo!!.hasLike) {
                activity.broadcastPraise(activity.contentId)
            }
        } else {
            val activity = context as VodRoomActivity
            activity.broadcastPraise(activity.contentId)
        }
    }

    fun getDefaultVideoQuality(): VideoQuality? {
        return mDefaultVideoQuality
    }

    /**
     * The cast-screen overlay gets the same callback, so both views report to one player.
     */
    override fun setCallback(callback: IControllerCallback?) {
        mControllerCallback = callback
        findViewById<CastFullScreenControllerView>(R.id.superplayer_cast_screen_view)
            .controllerCallback = callback
    }

    /**
     * Resets isShowing, shows the lock button and cancels its pending hide. It then rebuilds the
     * key-frame points from it.time / mDuration scaled to the bar max, and slides the top bar in
     * from 66 dp above and the bottom bar in from 66 dp below.
     */
    override fun show() {
        isShowing = true
        findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        removeCallbacks(mHideLockViewRunnable)

        val pointParamsList: MutableList<TCPointSeekBar.PointParams> = ArrayList()
        mTXPlayKeyFrameDescInfoList.forEach {
            val point = (it.time / mDuration).toFloat()
            pointParamsList.add(
                TCPointSeekBar.PointParams((point * findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max).toInt(), Color.WHITE))
        }
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setPointList(pointParamsList)

        //恢复top区域的View
        showViewToVisible(findViewById<ConstraintLayout>(R.id.super_player_top_layout),
            (66 * findViewById<ConstraintLayout>(R.id.super_player_top_layout).context.resources.displayMetrics.density).toInt() * -1f)
        //恢复bottom区域的View
        showViewToVisible(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout),
            (66 * findViewById<ConstraintLayout>(R.id.super_player_bottom_layout).context.resources.displayMetrics.density).toInt() * 1f)
        findViewById<PraisePathView>(R.id.praise_path_view).visibility = View.VISIBLE
    }

    /**
     * Mirror of show. It hides the lock button and praise path at once and slides the bars out by
     * the same 66 dp offsets.
     */
    override fun hide() {
        isShowing = false
        findViewById<ImageView>(R.id.lock_screen).visibility = View.GONE
        findViewById<PraisePathView>(R.id.praise_path_view).visibility = View.GONE

        //隐藏top区域的View
        hideViewToGone(findViewById<ConstraintLayout>(R.id.super_player_top_layout),
            (66 * findViewById<ConstraintLayout>(R.id.super_player_top_layout).context.resources.displayMetrics.density).toInt() * -1f)
        //隐藏bottom区域的View
        hideViewToGone(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout),
            (66 * findViewById<ConstraintLayout>(R.id.super_player_bottom_layout).context.resources.displayMetrics.density).toInt() * 1f)
    }

    /**
     * Only dismisses whichever popups are showing; bar visibility is left as it is.
     */
    override fun hideController() {
        if (mSeatListPopWindow != null && mSeatListPopWindow!!.isShowing) {
            mSeatListPopWindow!!.dismiss()
        }
        if (mLiveSharePopWindow != null && mLiveSharePopWindow!!.isShowing) {
            mLiveSharePopWindow!!.dismiss()
        }
        if (mMoreFunctionPopWindow != null && mMoreFunctionPopWindow!!.isShowing) {
            mMoreFunctionPopWindow!!.dismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(event)

        // 若开启锁屏则不拦截、不处理任何手势操作
        if (!mLockScreen) {
            if (event.action == MotionEvent.ACTION_UP) {
                if (mVideoGestureUtil.isVideoProgressModel && mPlayType == SuperPlayerDef.PlayerType.VOD) {
                    var progress = mVideoGestureUtil.videoProgress
                    if (progress > findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max) {
                        progress = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                    }
                    if (progress < 0) {
                        progress = 0
                    }
                    findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress =
                        progress
                    val percent =
                        progress * 1.0f / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                    mControllerCallback?.onSeekTo((percent * mDuration).toInt())
                }
                mIsChangingSeekBarProgress = false
            }
        }
        // Runs in lock mode too. Touch-down cancels the pending auto-hide and finger-up re-arms it
        // for 7000 ms.
        if (event.action == MotionEvent.ACTION_UP) {
            postDelayed(mHideViewRunnable, 7000)
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mHideViewRunnable)
        }
        return true
    }

    override fun updatePlayType(type: SuperPlayerDef.PlayerType) {
        mPlayType = type
        updatePlayTypeState()
    }

    /**
     * Switches the play/pause icon and the replay button. Replay appears on END only when the type
     * is not LIVE. States outside this when are still stored, so togglePlayState acts on the last
     * reported state.
     */
    override fun updatePlayState(playState: SuperPlayerDef.PlayerState) {
        when (playState) {
            SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                findViewById<ImageView>(R.id.super_player_iv_pause)
                    .setImageResource(R.drawable.super_player_ic_vod_pause_normal)
            }
            SuperPlayerDef.PlayerState.PAUSE -> {
                findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                findViewById<ImageView>(R.id.super_player_iv_pause)
                    .setImageResource(R.drawable.super_player_ic_vod_play_normal)
            }
            SuperPlayerDef.PlayerState.END -> {
                findViewById<ImageView>(R.id.super_player_iv_replay).visibility = if (mPlayType == SuperPlayerDef.PlayerType.LIVE) View.GONE else View.VISIBLE
                findViewById<ImageView>(R.id.super_player_iv_pause)
                    .setImageResource(R.drawable.super_player_ic_vod_play_normal)
            }
            else -> {
            }
        }
        mCurrentPlayState = playState
    }

    override fun updateOnlineNumber(onlineNumber: String?) {
        findViewById<TextView>(R.id.online_count_tv).text = onlineNumber ?: ""
    }

    /**
     * Negative values are clamped to 0 before being stored. If duration is 0, the ratio stays 1
     * and the bar is drawn full. A current of 0 forces the bar to 0 and resets mLivePushDuration;
     * during live playback mLivePushDuration keeps the furthest position reported.
     */
    override fun updateVideoProgress(current: Long, duration: Long) {
        var curProgress = current
        var duration = duration
        if (curProgress < 0) {
            curProgress = 0
        }
        mProgress = curProgress
        if (duration < 0) {
            duration = 0
        }
        mDuration = duration
        var tmpProgress = 1f
        if (mDuration > 0) {
            // Worked example: mProgress 90 and mDuration 360 give 0.25, which is bar position 25
            // when max is 100.
            tmpProgress = mProgress / mDuration.toFloat()
        }
        if (curProgress == 0L) {
            mLivePushDuration = 0
            tmpProgress = 0f
        }
        if (mPlayType == SuperPlayerDef.PlayerType.LIVE || mPlayType == SuperPlayerDef.PlayerType.LIVE_SHIFT) {
            mLivePushDuration = maxOf(mLivePushDuration, curProgress)
        }
        // A ratio above 1 (current beyond duration) leaves the bar where it was; only the time
        // labels change.
        if (tmpProgress >= 0 && tmpProgress <= 1) {
            val progress =
                (tmpProgress * findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max).roundToInt()
            // While a gesture seek is running, the player's reports do not override the position
            // the user is dragging to.
            if (!mIsChangingSeekBarProgress) {
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress =
                    progress
            }
        }
        findViewById<TextView>(R.id.super_player_tv_current).text = TCTimeUtil.formattedTime(mProgress)
        findViewById<TextView>(R.id.super_player_total_duration).text = TCTimeUtil.formattedTime(mDuration)

        //试看需要付费提示
        if (mBroadcastInfo != null && !mBroadcastInfo!!.isNeedToPay
            && (mBroadcastInfo?.freeDuration ?: 0) > current
        ) {
            // Shown while the raw current position is still below freeDuration and the broadcast
            // is not flagged isNeedToPay. The minutes shown use integer division, so a
            // freeDuration of 300 reads 5 and 90 reads 1.
            findViewById<RoundTextView>(R.id.try_look_hint).visibility = View.VISIBLE
            val freeStr = SpannableStringBuilder()
            freeStr.appendLink("试看${(mBroadcastInfo?.freeDuration ?: 0) / 60}分钟，如需继续观看请", -1)
            freeStr.appendLink("购买视频", Cxt.getColor(R.color.color_FFA700))
            findViewById<RoundTextView>(R.id.try_look_hint).text = freeStr
        } else {
            findViewById<RoundTextView>(R.id.try_look_hint).visibility = View.GONE
        }
    }

    override fun updateKeyFrameDescInfo(list: List<PlayKeyFrameDescInfo>?) {
        // A null or empty list keeps the previous markers instead of clearing them.
        if (list == null || list.isEmpty()) {
            return
        }
        mTXPlayKeyFrameDescInfoList.clear()
        mTXPlayKeyFrameDescInfoList.addAll(list)
    }

    /**
     * Releases any previous sprite first. The progress bar in the preview layout is made visible
     * when there are no images to show. A new sprite is created only for VOD, so in live modes
     * mTXImageSprite stays null and setThumbnail does nothing.
     */
    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {
        if (mTXImageSprite != null) {
            releaseTXImageSprite()
        }
        findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgressVisibility(
            info == null || info.imageUrls.isNullOrEmpty()
        )
        if (mPlayType == SuperPlayerDef.PlayerType.VOD) {
            mTXImageSprite = TXImageSprite(context)
            if (info != null) {
                LogReport.getInstance().uploadLogs("image_sprite", 0, 0)
                mTXImageSprite?.setVTTUrlAndImageUrls(info.webVttUrl, info.imageUrls)
            } else {
                mTXImageSprite?.setVTTUrlAndImageUrls(null, null)
            }
        }
    }

    /**
     * 释放 mTXImageSprite
     */
    private fun releaseTXImageSprite() {
        if (mTXImageSprite != null) {
            mTXImageSprite?.release()
            mTXImageSprite = null
        }
    }

    /**
     * 显示缩略图
     *
     * @param progress
     */
    private fun setThumbnail(progress: Int) {
        // Maps a bar position to a media time. Progress 40 of max 100 with mDuration 500 asks the
        // sprite for the thumbnail at 200. When no bitmap comes back, the previous thumbnail
        // stays.
        val percentage = progress.toFloat() / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
        val thumbDuration = mDuration * percentage
        if (mTXImageSprite != null) {
            val bitmap = mTXImageSprite?.getThumbnail(thumbDuration)
            if (bitmap != null) {
                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setThumbnail(bitmap)
            }
        }
    }

    override fun updateTitle(title: String) {
        findViewById<TextView>(R.id.super_player_tv_title).text = title
    }

    override fun setBackground(url: String?) {
        findViewById<ImageView>(R.id.superplayer_small_iv_background).displayImage(url)
    }

    override fun showBackground() {
        findViewById<ImageView>(R.id.superplayer_small_iv_background).visibility = View.VISIBLE
    }

    override fun hideBackground() {
        findViewById<ImageView>(R.id.superplayer_small_iv_background).visibility = View.GONE
    }

    /**
     * Shows only the replay button; the play state and icons are left alone.
     */
    override fun playError() {
        findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.VISIBLE
    }

    /**
     * 显示画质横屏弹框
     */
    private fun showHorizontalQualityDialog() {
        // Attaches the picker before showing it. Picking a quality forwards it to the callback and
        // detaches the picker again.
        addQualityView()
        if (mLiveQualityView != null) {
            mLiveQualityView?.showLiveQualityView { quality ->
                mControllerCallback?.onQualityChange(quality)
                removeQualityView()
            }
        }
    }

    private fun addQualityView() {
        // Detaching first keeps addView from throwing when the picker still has a parent from an
        // earlier showing. It is then pinned to the right edge, 200 dp wide and full height.
        removeQualityView()

        val params = Constraints.LayoutParams((200 * context.resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT)
        params.topToTop = LayoutParams.PARENT_ID
        params.endToEnd = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID

        addView(mLiveQualityView, params)
        isShowQuality = true
    }

    fun removeQualityView() {

        // Looks up the actual parent, so this is harmless when the picker is not attached.
        val parent = mLiveQualityView?.parent
        if (parent is ViewGroup) {
            parent.removeView(mLiveQualityView)
        }
        isShowQuality = false
    }

    /**
     * Acts on mCurrentPlayState, which changes only through updatePlayState, not on click. Pausing
     * cancels auto-hide so the bars stay up while paused; resuming re-arms it for 7000 ms. show
     * runs in every case.
     */
    internal fun togglePlayState() {
        when (mCurrentPlayState) {
            SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                // 开始播放，点击切换为暂停播放
                mControllerCallback?.onPause()
                removeCallbacks(mHideViewRunnable)
            }
            SuperPlayerDef.PlayerState.PAUSE, SuperPlayerDef.PlayerState.END -> {
                // 暂停播放，或者播放结束点击从开始重新播放
                mControllerCallback?.onResume()
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
            else -> {
            }
        }
        show()
    }

    private fun shareVideo() {
        // Only a LiveRoomActivity context opens the share popup; with any other context the field
        // becomes null.
        mLiveSharePopWindow =
            (context as? LiveRoomActivity)?.showLivingLandSharePopWindow(findViewById(R.id.top_view), mBroadcastInfo!!.share)
    }

    internal fun showQualityView() {
        // The same gate updateVideoQuality uses: no list, an empty list, or a single entry with no
        // title means there is no picker to show.
        if (mVideoQualityList == null || mVideoQualityList?.size == 0) {
            return
        }
        if (mVideoQualityList != null && mVideoQualityList!!.size == 1 && (mVideoQualityList?.firstOrNull() == null ||
            mVideoQualityList?.firstOrNull()?.title?.length == 0)
        ) return
        showHorizontalQualityDialog()
    }

    /**
     * Stores the state, updates the button selection and restarts the lock-button timer. In lock
     * mode hide sets the lock button GONE, so it is made visible again right after.
     */
    private fun toggleLockState(lock: Boolean) {
        mLockScreen = lock
        findViewById<ImageView>(R.id.lock_screen).isSelected = mLockScreen
        removeCallbacks(mHideLockViewRunnable)
        postDelayed(mHideLockViewRunnable, 7000)
        if (mLockScreen) {
            hide()
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        } else {
            show()
        }
    }

    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        // Null only clears the label; the previous mDefaultVideoQuality is kept.
        if (videoQuality == null) {
            findViewById<RoundTextView>(R.id.super_player_tv_quality).text = ""
            return
        }

        mDefaultVideoQuality = videoQuality
        findViewById<RoundTextView>(R.id.super_player_tv_quality).text = videoQuality.title

        if (mVideoQualityList == null || mVideoQualityList?.size == 0) {
            return
        }
        if (mVideoQualityList?.size == 1 && (mVideoQualityList?.firstOrNull() == null ||
            mVideoQualityList?.firstOrNull()?.title?.length == 0)
        ) return
        // Matches the picker row by title, treating a null title as empty. If several titles
        // match, the last one ends up selected.
        mVideoQualityList?.forEachIndexed { index, quality ->
            if ((quality.title ?: "") == (mDefaultVideoQuality?.title ?: "")) {
                mLiveQualityView?.selectedIndex = index
            }
        }

    }

    override fun currentProgress(): Long {
        return 100
    }

    override fun setVideoQualityList(list: List<VideoQuality>) {
        // Stored here for the showQualityView gate and passed to the picker for its rows.
        mVideoQualityList = list
        mLiveQualityView?.setVideoQualityList(list)
    }

    override fun setWatermark(bmp: Bitmap, x: Float, y: Float) {
        mWaterMarkBmp = bmp
        mWaterMarkBmpX = x
        mWaterMarkBmpY = y
    }

    override fun toggle() {
        // With more than one seat, the first call ever shows the seat hint and saves the flag;
        // every later call hides it. Then, unlocked, the bars toggle and a newly shown state arms
        // the 7000 ms auto-hide. Locked, only the lock button appears, on its own timer.
        if ((mBroadcastInfo?.seats?.size ?: 0) > 1) {
            if (getValue("KEY_IS_FIRST_SHOW_SEAT", false) == false) {
                findViewById<SeatHintView>(R.id.seat_hint_v).showHintView()
                putValue("KEY_IS_FIRST_SHOW_SEAT", true)
            } else {
                findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
            }
        }
        if (!mLockScreen) {
            if (isShowing) {
                hide()
            } else {
                show()
                removeCallbacks(mHideViewRunnable)
                postDelayed(mHideViewRunnable, 7000)
            }
        } else {
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
            removeCallbacks(mHideLockViewRunnable)
            postDelayed(mHideLockViewRunnable, 7000)
        }
    }

    /**
     * The TCVodMoreView.Callback methods just forward to the controller callback, so the player
     * applies the change.
     */
    override fun onSpeedChange(speedLevel: Float) {
        mControllerCallback?.onSpeedChange(speedLevel)
    }

    override fun onHWAcceleration(isAccelerate: Boolean) {
        mControllerCallback?.onHWAccelerationToggle(isAccelerate)
    }

    override fun onMirrorChange(isMirror: Boolean) {
        mControllerCallback?.onMirrorToggle(isMirror)
    }

    /**
     * Runs when the host confirms a lock change. Besides updating lock state, it hides the praise
     * path while locked.
     */
    override fun onLockScreen(lock: Boolean) {//锁屏按钮监听
        toggleLockState(lock)
        findViewById<PraisePathView>(R.id.praise_path_view).visibility = if (lock) View.GONE else View.VISIBLE
    }

    /**
     * Runs for user drags only and updates the preview time. In live modes, once mLivePushDuration
     * is over 7200 the bar covers only its last 7200: with 9000 at 0.5 the preview reads 9000 −
     * 3600 = 5400. Below that threshold it scales linearly, so 3000 at 0.5 reads 1500.
     */
    override fun onProgressChanged(seekBar: TCPointSeekBar, progress: Int, isFromUser: Boolean) {
        if (isFromUser) {
            findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()
            val percentage = progress.toFloat() / seekBar.max
            val curDuration = mDuration * percentage
            if (mPlayType == SuperPlayerDef.PlayerType.LIVE || mPlayType == SuperPlayerDef.PlayerType.LIVE_SHIFT) {
                val livePushDuration = if (mLivePushDuration > 7200) {
                    mLivePushDuration - 7200 * (1 - percentage)
                } else mLivePushDuration * percentage
                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(
                    TCTimeUtil.formattedTime(livePushDuration.toLong())
                )
            } else findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(
                TCTimeUtil.formattedTime(
                    curDuration.toLong()
                ) + " / " + TCTimeUtil.formattedTime(
                    mDuration
                )
            )
            findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(
                progress
            )
        }
    }

    /**
     * Keeps the bars from auto-hiding while the thumb is held.
     */
    override fun onStartTrackingTouch(seekBar: TCPointSeekBar) {
        removeCallbacks(mHideViewRunnable)
    }

    /**
     * Commits the drag. For VOD, progress 30 of 100 over mDuration 600 seeks to 180, hides replay
     * and resumes. Live modes use the same 7200 window as the preview. Auto-hide is then re-armed.
     */
    override fun onStopTrackingTouch(seekBar: TCPointSeekBar) {
        val progress = seekBar.progress
        val max = seekBar.max
        when (mPlayType) {
            SuperPlayerDef.PlayerType.VOD -> {
                if (progress >= 0 && progress <= max) {
                    findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                    val position = (mDuration * (progress.toFloat() / max)).toInt()
                    mControllerCallback?.onSeekTo(position)
                    mControllerCallback?.onResume()
                }
            }
            SuperPlayerDef.PlayerType.LIVE, SuperPlayerDef.PlayerType.LIVE_SHIFT -> {
                var position = (mLivePushDuration * 1f * progress / max).toInt()
                if (mLivePushDuration > 7200) {
                    position = (mLivePushDuration - 7200 * (1 - progress * 1f / max)).toInt()
                }
                mControllerCallback?.onSeekTo(position)
            }
            else -> {
            }
        }
        postDelayed(mHideViewRunnable, 7000)
    }

    /**
     * A tap on a key-frame point only restarts the auto-hide timer.
     */
    override fun onSeekBarPointClick(view: View, pos: Int) {
        removeCallbacks(mHideViewRunnable)
        postDelayed(mHideViewRunnable, 7000)
    }

    /**
     * Stores the details and syncs the like icon. currSeatId becomes the id of the seat matching
     * currentSeatId, or of the first seat when none matches. The seat-list button shows only with
     * more than one seat. Quality and seat visibility change only when seats exist, while the
     * online count follows broadcastState on every call.
     */
    fun setBroadcastInfo(broadcastInfo: BroadcastDetailResult, currentSeatId: Int) {
        mBroadcastInfo = broadcastInfo
        findViewById<ImageView>(R.id.icon_praise_iv).isSelected = mBroadcastInfo!!.hasLike
        if (broadcastInfo.seats != null && broadcastInfo.seats.size > 0) {

            var position = 0
            for (index in 0 until broadcastInfo.seats.size) {
                if (broadcastInfo.seats[index] != null && currentSeatId == broadcastInfo.seats[index].seatId) {
                    position = index
                    break
                }
            }
            if (broadcastInfo.seats.size > position && broadcastInfo.seats[position] != null)
                currSeatId = broadcastInfo.seats[position].seatId

            findViewById<RoundTextView>(R.id.super_player_tv_seat_list).visibility =
                if (broadcastInfo.seats != null && broadcastInfo.seats.size > 1) View.VISIBLE else View.GONE
            findViewById<FrameLayout>(R.id.super_player_fl_quality).visibility =
                if (broadcastInfo.broadcastState == 0) View.GONE else View.VISIBLE
        }
        findViewById<TcTopHeaderView>(R.id.title_info).updateStateInfo(mBroadcastInfo)
        findViewById<TextView>(R.id.online_count_tv).visibility =
            if (broadcastInfo.broadcastState == 1) View.VISIBLE else View.GONE
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops praise-icon events from adding icons while this view is off screen.
        isShowPathView = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShowPathView = true
    }

    override fun release() {
        // Only the thumbnail sprite is freed; the controller stays usable and
        // updateImageSpriteInfo can create a new one.
        releaseTXImageSprite()
    }

    fun startCastScreen() {
        // Hides the bars, marks casting, refreshes the device name on the cast overlay, then asks
        // the callback to switch to WINDOW mode with its flag set to true.
        hide()
        mIsCastScreen = true
        findViewById<CastFullScreenControllerView>(R.id.superplayer_cast_screen_view)
            .updateDeviceName()

        mControllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true)
    }

    override fun onEndCastScreen() {
        mIsCastScreen = false
    }

    override fun toggleDanmu(on: Boolean) {
        // Only mirrors the state onto the button. The click handler reads that selection to decide
        // the next toggle.
        mBarrageOn = on
        findViewById<ImageView>(R.id.bullet_screen_btn).isSelected = mBarrageOn
    }

    /**
     * 隐藏锁屏按钮Runnable
     */
    private class HideLockViewRunnable : Runnable {
        /**
         * The weak reference keeps a queued post from holding the controller in memory. If the
         * controller has been collected, run does nothing.
         */
        private val mWefControllerFullScreen: WeakReference<TCNewControllerFullScreen>

        constructor(controller: TCNewControllerFullScreen?) {
            mWefControllerFullScreen = WeakReference(controller)
        }

        override fun run() {
            val controller = mWefControllerFullScreen.get()
            controller?.findViewById<ImageView>(R.id.lock_screen)?.isVisible = false
        }
    }

}
