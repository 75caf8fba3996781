/*
 * Drives the full-screen on-demand player's overlay. It inflates the controls layout and turns
 * taps, drags and seek-bar moves into calls on the IControllerCallback. It redraws itself when the
 * player pushes state, progress, quality, thumbnails and key-frame info back through the
 * IController methods. Actions are only requested through the callback; the UI changes once
 * updatePlayState or updateVideoProgress reports back, so mCurrentPlayState and mDuration hold the
 * last pushed values. The top and bottom bars auto-hide through mHideViewRunnable posted 7000 ms
 * after interaction, while the lock icon has its own timer in mHideLockViewRunnable.
 */
package com.zenrilor.superplayer.controller.vod

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.displayImage
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.CastScreenActivity
import com.zenrilor.room.cast.CastFullScreenControllerView
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.dialog.showLivingLandSharePopWindow
import com.zenrilor.room.vod.BaseVodRoomActivity
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable
import com.zenrilor.superplayer.controller.IController
import com.zenrilor.superplayer.controller.IControllerCallback
import com.zenrilor.superplayer.controller.ext.hideViewToGone
import com.zenrilor.superplayer.controller.ext.showViewToVisible
import com.zenrilor.superplayer.holder.showSeatPopWindow
import com.zenrilor.superplayer.net.LogReport
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil
import com.zenrilor.superplayer.view.TCLiveQualityView
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVideoProgressLayout
import com.zenrilor.superplayer.view.TCVodMoreView
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.net.model.chick.room.BroadcastDetailResult
import com.tencent.rtmp.TXImageSprite
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * Implements IController for the player and TCVodMoreView.Callback, whose onHWAcceleration,
 * onMirrorChange and onSpeedChange are forwarded straight to mControllerCallback.
 */
class TcNewVodControllerFullScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), IController, TCVodMoreView.Callback {
    /**
     * Lazy, so the runnable is built on first use. toggleLockState, toggle and show share it, so
     * each removeCallbacks cancels the same pending hide of the lock icon.
     */
    private val mHideLockViewRunnable by lazy { HideLockViewRunnable(this) }
    /**
     * Created in initView after initEvent, and re-armed by every 7000 ms postDelayed in this
     * class.
     */
    var mHideViewRunnable: HideViewControllerViewRunnable? = null
    internal var mControllerCallback: IControllerCallback? = null
    private lateinit var mContext: Context
    /**
     * Starts true, so the toggle() at the end of initEvent hides the bars and the controller opens
     * with them collapsed.
     */
    private var isShowing: Boolean = true
    /**
     * While true, gestures are ignored and toggle only reveals the lock icon. It is set only in
     * toggleLockState.
     */
    internal var mLockScreen: Boolean = false
    private var mPlayType = SuperPlayerDef.PlayerType.VOD
    /**
     * Last state pushed by updatePlayState; togglePlayState reads it to choose between pause and
     * resume.
     */
    internal var mCurrentPlayState = SuperPlayerDef.PlayerState.END
    /**
     * Set by the seek gesture and cleared on the finger's ACTION_UP in onTouchEvent. While it is
     * true, updateVideoProgress stops writing to the bar, so the player's progress ticks don't
     * fight the drag.
     */
    internal var mIsChangingSeekBarProgress: Boolean = false
    /**
     * Total length from updateVideoProgress, clamped to zero or more. Every bar-to-time conversion
     * multiplies by it.
     */
    internal var mDuration: Long = 0
    private var mProgress: Long = 0
    private var mWaterMarkBmp: Bitmap? = null
    private var mWaterMarkBmpX: Float = 0.toFloat()
    private var mWaterMarkBmpY: Float = 0.toFloat()
    private var mLivePushDuration: Long = 0  //直播推流的总时长
    /**
     * Key-frame entries, redrawn as white markers on the bar each time show() runs.
     */
    private val mTXPlayKeyFrameDescInfoList: ArrayList<PlayKeyFrameDescInfo> = ArrayList()
    private var mTXImageSprite: TXImageSprite? = null  //缩略图管理类
    private var mIsCastScreen: Boolean = false
    private var mBarrageOn = false
    private var mSeatListPopWindow: PopupWindow? = null
    private var mSharePopWindow: PopupWindow? = null
    private var mBroadcastInfo: BroadcastDetailResult? = null
    var mDefaultVideoQuality: VideoQuality? = null
    private var mLiveQualityView: TCLiveQualityView? = null
    private val mVideoQualityList = ArrayList<VideoQuality>()
    /**
     * Seat id matched against the broadcast's seats to pick the initially selected row of the seat
     * popup.
     */
    private var currSeatId: Int = 0
    /**
     * True while mLiveQualityView is attached; a single tap then closes it.
     */
    private var isShowQuality = false

    /**
     * 视频手势处理
     */
    internal val mVideoGestureUtil: TCVideoGestureUtil by lazy {
        // Shows volume, brightness and seek feedback on the overlay layouts. The seek callback
        // only previews; the actual seek happens in onTouchEvent on ACTION_UP.
        TCVideoGestureUtil(context).apply {//创建视频手势类
            setVideoGestureListener(object : TCVideoGestureUtil.VideoGestureListener {
                override fun onBrightnessGesture(newBrightness: Float) {  // 亮度
                    // Brightness is multiplied by 100 before display, e.g. 0.42 shows as 42,
                    // whereas the volume callback below passes its value unscaled.
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress((newBrightness * 100).toInt())
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(R.drawable.superplayer_ic_light_max)
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
                }

                override fun onVolumeGesture(volumeProgress: Float) {//音量
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(R.drawable.superplayer_ic_volume_max)
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress(volumeProgress.toInt())
                    findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
                }

                override fun onSeekGesture(progress: Int) {//进度
                    // Marks a drag in progress, so updateVideoProgress leaves the bar alone until
                    // onTouchEvent clears the flag.
                    mIsChangingSeekBarProgress = true
                    var responseProgress = progress
                    // Clamps the gesture value into 0..max; with max 100, a value of 130 becomes
                    // 100 and -5 becomes 0.
                    if (responseProgress > findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max) {
                        responseProgress = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                    }
                    if (responseProgress < 0) {
                        responseProgress = 0
                    }
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(responseProgress)
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()
                    // Converts bar units to a time: progress 50 of max 100 with a 600000 duration
                    // gives 300000 for the left side of the "position / total" label.
                    val live = responseProgress.toFloat() / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                    val position = (mDuration * live)
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(TCTimeUtil.formattedTime(position.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration))
                    // The preview thumbnail comes from mTXImageSprite, if one is loaded.
                    setThumbnail(responseProgress)
                    findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = responseProgress
                }
            })
        }
    }

    private val mGestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returns true even when locked, so the detector keeps receiving the rest of the
            // gesture. Unlocked, it resets the gesture util with the view width and the bar's
            // current progress as the starting point.
            override fun onDown(e: MotionEvent): Boolean {
                if (mLockScreen) {
                    return true
                }
                mVideoGestureUtil.reset(width, findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress)
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?,
                                  distanceX: Float, distanceY: Float): Boolean {
                // Locked screens ignore scrolls. Otherwise both events are passed to the gesture
                // util, which reports through the listener above, along with the feedback layout's
                // height (0 if missing).
                return if (mLockScreen) {
                    false
                } else {
                    if (e1 != null && e2 != null) {
                        //调用手势类的check方法进行手势检测
                        mVideoGestureUtil.check(findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress)?.height ?: 0, e1, e2, distanceX, distanceY)
                        return true
                    }
                    return false
                }

            }

            // Toggles play or pause, reveals the bars and restarts the 7000 ms auto-hide; ignored
            // while locked.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mLockScreen) {
                    return false
                }
                togglePlayState()
                show()
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable)
                    postDelayed(mHideViewRunnable, 7000L)
                }
                return true
            }

            // Closes the quality panel first. When paused or ended it only shows the bars, so they
            // are not hidden over a stopped video; otherwise it flips them.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (isShowQuality) {
                    removeQualityView()
                }
                if (mCurrentPlayState == SuperPlayerDef.PlayerState.PAUSE ||
                        mCurrentPlayState == SuperPlayerDef.PlayerState.END) {
                    show()
                } else {
                    toggle()
                }
                return true
            }
        })
    }


    /**
     * initView inflates the layout and wires the listeners; it has to run before any findViewById
     * here can return a child.
     */
    init {
        initView(context)
    }

    /**
     * Detaches mLiveQualityView first, since adding a view that already has a parent throws. It is
     * then pinned to the right edge at full height with a fixed width of 219 dp, e.g. 657 px at
     * density 3.
     */
    private fun addQualityView() {
        removeQualityView()
        val lp = Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.width = (219 * context.resources.displayMetrics.density).toInt()
        lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        addView(mLiveQualityView, lp)
        isShowQuality = true
    }

    /**
     * Hooks every control to its action. Child views are looked up at each use, so the layout must
     * already be inflated.
     */
    private fun initEvent(context: Context) {
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = 0
        // Tapping a key-frame marker only restarts the auto-hide timer.
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setOnPointClickListener { seekBar, position ->
            removeCallbacks(mHideViewRunnable)
            postDelayed(mHideViewRunnable, 7000L)
        }
        //设置拖动 改变进度
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setOnSeekBarChangeListener(object : TCPointSeekBar.OnSeekBarChangeListener {
            //触摸中
            override fun onProgressChanged(seekBar: TCPointSeekBar?, progress: Int, fromUser: Boolean) {
                // During a user drag, shows the same time preview as onSeekGesture; thumbnails are
                // fetched only for VOD.
                if (fromUser) {
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()
                    val live = progress.toFloat() / (seekBar?.max ?: 100)
                    val position = (mDuration * live)
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(TCTimeUtil.formattedTime(position.toLong()) + " / " + TCTimeUtil.formattedTime(mDuration))
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(progress)
                }
                if (fromUser && mPlayType === SuperPlayerDef.PlayerType.VOD) {
                    setThumbnail(progress)
                }
            }

            //触摸开始
            override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
                // Cancels auto-hide so the bars stay up during the drag; onStopTrackingTouch posts
                // it again.
                removeCallbacks(mHideViewRunnable)
            }

            //结束触摸
            override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
                // Maps the release point to a time, then seeks and resumes; e.g. 30 of 100 on a
                // 200000 duration seeks to 60000. The replay button is hidden because playback is
                // being resumed.
                val id = seekBar?.progress ?: 0
                val max = seekBar?.max ?: 100
                if (id in 0..max) {
                    toggleView(findViewById<ImageView>(R.id.super_player_iv_replay), false)
                    val live = id.toFloat() / max
                    val position = mDuration * live
                    mControllerCallback?.onSeekTo(position.toInt())
                    mControllerCallback?.onResume()
                }
                postDelayed(mHideViewRunnable, 7000L)
            }
        })

        findViewById<FrameLayout>(R.id.super_player_fl_quality).setOnClickListener() {
            showQualityView()
        }
        // The quality panel is created once here and reused: addQualityView attaches it and
        // removeQualityView detaches it.
        mLiveQualityView = TCLiveQualityView(getContext())

        findViewById<ImageView>(R.id.lock_screen).setOnClickListener {
            // Only asks the callback to lock. mLockScreen and the icon change in toggleLockState,
            // reached through onLockScreen.
            mControllerCallback?.onLockScreen(!mLockScreen)
        }

        findViewById<ImageView>(R.id.icon_share_video).setOnClickListener {
            shareVideo()
        }

        findViewById<ImageView>(R.id.back_choice).setOnClickListener {
            mControllerCallback?.onBackPressed(SuperPlayerDef.PlayerMode.FULLSCREEN)
        }

        findViewById<ImageView>(R.id.super_player_iv_pause).setOnClickListener {
            togglePlayState()
        }
        findViewById<ImageView>(R.id.bullet_screen_btn).setOnClickListener {
            // The toast reads the state before the flip: an unselected button means barrage is
            // being turned on. The button's selected state is set only in toggleDanmu, not here.
            if (!findViewById<ImageView>(R.id.bullet_screen_btn).isSelected) {
                UIToast.toast("已开启弹幕")
            } else {
                UIToast.toast("已关闭弹幕")

            }
            mControllerCallback?.onDanmuToggle(!findViewById<ImageView>(R.id.bullet_screen_btn).isSelected)
        }
        findViewById<RoundTextView>(R.id.try_look_hint).setOnClickListener {
            // Acts only for a BaseVodRoomActivity with broadcast info. It drops to window mode and
            // opens the pay dialog with the price and id. Room info is reloaded when the dialog
            // reports a payment or a nonzero betCount.
            if (context is BaseVodRoomActivity && mBroadcastInfo != null) {
                mControllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true)
                (context as FragmentActivity).showLivePayDialog(mBroadcastInfo?.pineapplePrice ?: 0, 1, mBroadcastInfo?.id ?: 0) { isPay, betCount ->
                    if (isPay || betCount != 0) {
                        (context as BaseVodRoomActivity).requestRoomInfo()
                    }
                }
            }

        }

        // Only asks to resume; the replay button hides when updatePlayState reports PLAYING or
        // LOADING.
        findViewById<ImageView>(R.id.super_player_iv_replay).setOnClickListener {
            mControllerCallback?.onResume()

        }
        findViewById<RoundTextView>(R.id.super_player_tv_seat_list).setOnClickListener {
            // Copies the seats and picks the row whose seatId equals currSeatId; the last match
            // wins, and the default is 0. The popup is kept so hideController can dismiss it.
            val SeatList = ArrayList<BroadcastDetailResult.Seat>()
            SeatList.addAll(mBroadcastInfo?.seats ?: ArrayList<BroadcastDetailResult.Seat>())
            if (SeatList.size > 0) {
                var position = 0
                for (i in 0 until SeatList.size) {
                    val seat = SeatList.getOrNull(i)
                    if (seat != null && seat.seatId == currSeatId) {
                        position = i
                    }
                }
                mSeatListPopWindow = (context as? FragmentActivity)?.showSeatPopWindow(findViewById(R.id.super_player_top_layout), SeatList, position)
            }

        }

        findViewById<RoundTextView>(R.id.input_edit_content_rtv).setOnClickListener {
            // Posts a keyboard request on the event bus; the pair is passed unchanged to whatever
            // binds show_key_board.
            postAction("show_key_board", Pair(2, 1))
        }

        findViewById<ImageView>(R.id.for_screen_video_iv).setOnClickListener {
            // Opens CastScreenActivity; the cast requires the host to be a BaseVodRoomActivity.
            val intent = Intent(context, CastScreenActivity::class.java)
            (context as BaseVodRoomActivity).startActivity(intent)
        }
        // Because isShowing starts true, this call hides the bars at startup.
        toggle()
    }

    /**
     * Order matters: the layout is inflated before initEvent, because the listeners are set on its
     * children.
     */
    private fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(mContext).inflate(R.layout.super_player_vod_controller_fullscreen, this)
        initEvent(context)
        (context as? LifecycleOwner)?.bindAction<Int>("broadcast_select_seat") {
            currSeatId = it ?: 0
        }
        (context as? LifecycleOwner)?.bindAction<Boolean>("PAUSE_VIDEO") {
            mControllerCallback?.onPause()
        }
        (context as? LifecycleOwner)?.bindAction<Boolean>("PLAY_VIDEO") {
            mControllerCallback?.onResume()
        }
        // Created after initEvent; the listeners set there read this field when they fire, not
        // when they are registered.
        mHideViewRunnable = HideViewControllerViewRunnable(this)
        mGestureDetector.setIsLongpressEnabled(false)
    }

    /**
     * Releases the sprite and nulls it, so setThumbnail stops using it.
     */
    private fun releaseTXImageSprite() {
        if (mTXImageSprite != null) {
            mTXImageSprite!!.release()
            mTXImageSprite = null
        }
    }

    /**
     * 设置视频截图预览
     */
    internal fun setThumbnail(progress: Int) {
        // Uses the same bar-to-time mapping as the seek preview. If no sprite is loaded, or it has
        // no bitmap for that time, the previous thumbnail stays.
        val live = progress.toFloat() / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)!!.max
        val position = (mDuration * live)
        if (mTXImageSprite != null) {
            val bitmap = mTXImageSprite!!.getThumbnail(position)
            if (bitmap != null) {
                findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setThumbnail(bitmap)
            }
        }
    }

    private fun shareVideo() {
        // Anchors the share popup to the window's decor view and keeps it for hideController. The
        // context must be a FragmentActivity.
        mSharePopWindow = (context as FragmentActivity).showLivingLandSharePopWindow((context as FragmentActivity).window.decorView, mBroadcastInfo?.share)
    }

    private fun showHorizontalQualityDialog() {
        addQualityView()
        // A picked quality goes to the callback and the panel closes; the label changes only when
        // updateVideoQuality is called.
        mLiveQualityView?.showLiveQualityView {
            mControllerCallback?.onQualityChange(it)
            removeQualityView()
        }
    }

    /**
     * Leaves the hierarchy untouched when the panel has no parent, but always clears
     * isShowQuality.
     */
    fun removeQualityView() {
        val parent = mLiveQualityView?.parent
        if (parent is ViewGroup) {
            parent.removeView(mLiveQualityView)
        }
        isShowQuality = false
    }

    /** 显示清晰度选择  */
    private fun showQualityView() {
        // Skips the panel when there is nothing to choose: no entries, or a single entry that is
        // null or has an empty title.
        if (mVideoQualityList.size == 0) {
            return
        }
        if (mVideoQualityList.size == 1) {
            if (mVideoQualityList.getOrNull(0) == null) {
                return
            }
            if (mVideoQualityList.getOrNull(0)?.title?.length == 0) {
                return
            }
        }
        showHorizontalQualityDialog()
    }

    /** 切换锁定界面状态  */
    private fun toggleLockState(lock: Boolean) {
        // The lock-icon timer restarts on both lock and unlock. When locking, hide() sets the icon
        // GONE, so it is made visible again afterwards.
        mLockScreen = lock
        findViewById<ImageView>(R.id.lock_screen).isSelected = mLockScreen
        removeCallbacks(mHideLockViewRunnable)
        postDelayed(mHideLockViewRunnable, 7000L)
        if (mLockScreen) {
            hide()
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        } else {
            show()
        }
    }

    /**
     * Decides from mCurrentPlayState, which changes only when the player calls updatePlayState; a
     * second tap before that report repeats the same request.
     */
    internal fun togglePlayState() {
        when (mCurrentPlayState) {
            SuperPlayerDef.PlayerState.PAUSE, SuperPlayerDef.PlayerState.END -> {
                if (mControllerCallback != null) {
                    mControllerCallback?.onResume()
                }
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable)
                    postDelayed(mHideViewRunnable, 7000L)
                }

            }
            // While playing or loading, it pauses and cancels auto-hide so the bars stay up on the
            // paused video.
            SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                if (mControllerCallback != null) {
                    mControllerCallback?.onPause()
                }
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable)
                }
            }
        }
        show()
    }

    private fun toggleView(view: View?, isVisible: Boolean) {
        view?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun currentProgress(): Long {
        // Treats the bar progress as a share of 100; e.g. progress 25 with mDuration 400000 gives
        // 100000.
        val progress = mDuration * (findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)!!.progress / 100f)
        return progress.toLong()
    }

    override fun hide() {
        isShowing = false
        // Both bars slide off with a 66 dp offset, negative for the top bar and positive for the
        // bottom; e.g. density 2.75 gives 181.5, truncated to 181.
        hideViewToGone(findViewById<ConstraintLayout>(R.id.super_player_top_layout),(-findViewById<ConstraintLayout>(R.id.super_player_top_layout).context.resources.displayMetrics.density.times(66)).toInt().toFloat())
        hideViewToGone(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout),(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout).context.resources.displayMetrics.density.times(66)).toInt().toFloat())
        findViewById<ImageView>(R.id.lock_screen).visibility = View.GONE
    }

    override fun hideBackground() {
        findViewById<ImageView>(R.id.superplayer_small_iv_background)!!.visibility = View.GONE
    }

    /**
     * Dismisses the seat and share popups only when each exists and is showing; the bars
     * themselves are untouched.
     */
    override fun hideController() {
        if (mSeatListPopWindow != null && mSeatListPopWindow!!.isShowing) {
            mSeatListPopWindow!!.dismiss()
        }
        if (mSharePopWindow != null && mSharePopWindow!!.isShowing) {
            mSharePopWindow!!.dismiss()
        }
       }

    override fun onEndCastScreen() {
        mIsCastScreen = false
    }

    override fun onHWAcceleration(isAccelerate: Boolean) {
        mControllerCallback?.onHWAccelerationToggle(isAccelerate)
    }

    override fun onLockScreen(lock: Boolean) {
        toggleLockState(lock)
    }

    override fun onMirrorChange(isMirror: Boolean) {
        mControllerCallback?.onMirrorToggle(isMirror)
    }

    override fun onSpeedChange(speedLevel: Float) {
        mControllerCallback?.onSpeedChange(speedLevel)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event goes to the gesture detector first, so onSeekGesture has already moved the
        // bar before ACTION_UP commits it below.
        mGestureDetector.onTouchEvent(event)
        if (!mLockScreen) {
            // Commits a seek gesture. The final progress is clamped to 0..max and turned into a
            // time, e.g. 75 of max 100 on 400000 seeks to 300000; then the drag flag is cleared.
            if (event.action == MotionEvent.ACTION_UP && mVideoGestureUtil.isVideoProgressModel) {
                var progress = mVideoGestureUtil.getVideoProgress()
                if (progress > findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max) {
                    progress = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
                }
                if (progress < 0) {
                    progress = 0
                }
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = progress
                val realProgress = progress * 1.0f / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)!!.max
                mControllerCallback?.onSeekTo((realProgress * mDuration).toInt())
                mIsChangingSeekBarProgress = false
            }
        }
        // A finger going down cancels the auto-hide, and lifting it restarts the 7000 ms
        // countdown. Returning true keeps the whole gesture in this view.
        if (event.action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mHideViewRunnable)
        } else if (event.action == MotionEvent.ACTION_UP) {
            postDelayed(mHideViewRunnable, 7000L)
        }
        return true
    }

    override fun playError() {
        // A playback error shows the replay button, which asks the callback to resume.
        toggleView(findViewById<ImageView>(R.id.super_player_iv_replay), true)
    }

    override fun release() {
        releaseTXImageSprite()
    }

    override fun setBackground(url: String?) {
        displayImage(findViewById<ImageView>(R.id.superplayer_small_iv_background), url)
    }

    /**
     * Finds the first seat whose seatId equals currentSeatId. If none matches, position stays 0
     * and the first seat's id becomes currSeatId; e.g. seats 7 and 9 with currentSeatId 5 give 7.
     */
    fun setBroadcastInfo(broadcastInfo: BroadcastDetailResult?, currentSeatId: Int) {
        mBroadcastInfo = broadcastInfo
        val SeatList = broadcastInfo?.seats
        if (SeatList != null && SeatList.size > 0) {
            var position = 0
            for (i in 0 until SeatList.size) {
                val seat = SeatList.getOrNull(i)
                if (seat != null && currentSeatId == seat.seatId) {
                    position = i
                    break
                }
            }
            if (SeatList.size > position && SeatList[position] != null) {
                currSeatId = SeatList[position].seatId
            }
        }
        // The seat button shows only for more than one seat; a null broadcast leaves its
        // visibility as it was.
        if (broadcastInfo != null) {
            if (broadcastInfo.seats != null && (broadcastInfo.seats?.size ?: 0) > 1) {
                findViewById<TextView>(R.id.super_player_tv_seat_list).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.super_player_tv_seat_list).visibility = View.GONE
            }
        }
    }

    override fun setCallback(callback: IControllerCallback) {
        mControllerCallback = callback
        // The cast overlay gets the same callback, so its controls drive the same player.
        findViewById<CastFullScreenControllerView>(R.id.superplayer_cast_screen_view).controllerCallback = callback
    }

    override fun setVideoQualityList(list: List<VideoQuality>) {
        // Clears first so each call replaces the list, then hands this same list instance to the
        // quality panel.
        mVideoQualityList.clear()
        mVideoQualityList.addAll(list)
        mLiveQualityView?.setVideoQualityList(mVideoQualityList)
    }

    override fun setWatermark(bmp: Bitmap, x: Float, y: Float) {
        mWaterMarkBmp = bmp
        mWaterMarkBmpY = y
        mWaterMarkBmpX = x
    }

    /**
     *显示view
     */
    override fun show() {
        isShowing = true
        findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        // Cancels a pending lock-icon hide, since the icon is shown together with the bars.
        removeCallbacks(mHideLockViewRunnable)
        // Markers are rebuilt on every show from key-frame times scaled to bar units; e.g. time 30
        // on a duration of 120 with max 100 sits at 25.
        val pointList = ArrayList<TCPointSeekBar.PointParams>()
        mTXPlayKeyFrameDescInfoList.forEach {
            val position = (it.time.toFloat() / mDuration * findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max).toInt()
            pointList.add(TCPointSeekBar.PointParams(position, Color.WHITE))
        }
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setPointList(pointList)
        showViewToVisible(findViewById<ConstraintLayout>(R.id.super_player_top_layout),(-findViewById<ConstraintLayout>(R.id.super_player_top_layout).context.resources.displayMetrics.density.times(66)).toInt().toFloat())
        showViewToVisible(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout),(findViewById<ConstraintLayout>(R.id.super_player_bottom_layout).context.resources.displayMetrics.density.times(66)).toInt().toFloat())
    }

    override fun showBackground() {
        findViewById<ImageView>(R.id.superplayer_small_iv_background)!!.visibility = View.VISIBLE
    }

    /**
     * Hides the bars, flags casting, refreshes the device name on the cast overlay and asks the
     * player to drop to window mode.
     */
    fun startCastScreen() {
        hide()
        mIsCastScreen = true
        findViewById<CastFullScreenControllerView>(R.id.superplayer_cast_screen_view).updateDeviceName()
        mControllerCallback?.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true)
    }

    /**
     * Unlocked, it flips the bars and starts the auto-hide only when they become visible. Locked,
     * it only reveals the lock icon for another 7000 ms.
     */
    override fun toggle() {
        if (!mLockScreen) {
            if (isShowing) {
                hide()
            } else {
                show()
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable)
                    postDelayed(mHideViewRunnable, 7000L)
                }
            }
        } else {
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
            removeCallbacks(mHideLockViewRunnable)
            postDelayed(mHideLockViewRunnable, 7000L)
        }
    }

    /**
     * The only place that sets the barrage button's selected state, which the button's click
     * handler reads.
     */
    override fun toggleDanmu(on: Boolean) {
        mBarrageOn = on
        findViewById<ImageView>(R.id.bullet_screen_btn).isSelected = mBarrageOn
    }

    /**
     * Drops the previous sprite before building a new one. setProgressVisibility gets true when
     * there are no image URLs. A sprite is built only for VOD; with null info it gets null URLs.
     */
    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {
        if (mTXImageSprite != null) {
            releaseTXImageSprite()
        }
        findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgressVisibility(info?.imageUrls == null || (info?.imageUrls?.size
                ?: 0) == 0)
        if (mPlayType === SuperPlayerDef.PlayerType.VOD) {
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
     * Replaces the stored key frames, and null clears them; the markers change at the next show().
     */
    override fun updateKeyFrameDescInfo(list: List<PlayKeyFrameDescInfo>?) {
        mTXPlayKeyFrameDescInfoList.clear()
        if (list != null) {
            mTXPlayKeyFrameDescInfoList.addAll(list)
        }
    }

    /**
     * The replay button is shown only for END. The pause icon shows pause art while playing or
     * loading and play art otherwise. The state is stored last, for togglePlayState.
     */
    override fun updatePlayState(playState: SuperPlayerDef.PlayerState) {
        when (playState) {
            SuperPlayerDef.PlayerState.PLAYING, SuperPlayerDef.PlayerState.LOADING -> {
                toggleView(findViewById<ImageView>(R.id.super_player_iv_replay), false)
                findViewById<ImageView>(R.id.super_player_iv_pause).setImageResource(R.drawable.super_player_ic_vod_pause_normal)
            }
            SuperPlayerDef.PlayerState.PAUSE -> {
                toggleView(findViewById<ImageView>(R.id.super_player_iv_replay), false)
                findViewById<ImageView>(R.id.super_player_iv_pause).setImageResource(R.drawable.super_player_ic_vod_play_normal)
            }
            SuperPlayerDef.PlayerState.END -> {
                toggleView(findViewById<ImageView>(R.id.super_player_iv_replay), true)
                findViewById<ImageView>(R.id.super_player_iv_pause).setImageResource(R.drawable.super_player_ic_vod_play_normal)
            }
        }
        mCurrentPlayState = playState
    }

    override fun updatePlayType(type: SuperPlayerDef.PlayerType) {
        mPlayType = type
    }

    override fun updateTitle(title: String) {
        findViewById<TextView>(R.id.super_player_tv_title).text = title
    }

    /**
     * Negative inputs clamp to 0. With no duration the fraction defaults to 1 (a full bar), but a
     * position of 0 forces 0. For example, current 30000 and duration 120000 give 0.25, which is
     * 25 on a max of 100 after rounding.
     */
    override fun updateVideoProgress(current: Long, duration: Long) {
        mProgress = if (current < 0) 0 else current
        mDuration = if (duration < 0) 0 else duration
        println("当前进度：current:$current----duration$duration")
        var progress: Float = if (mDuration > 0) mProgress.toFloat() / mDuration else 1f
        if (mProgress == 0L) {
            mLivePushDuration = 0
            progress = 0f
        }
        if (progress >= 0 && progress <= 1) {
            val pro = (progress * findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)!!.max).roundToInt()
            // Skipped during a seek gesture, so the drag is not overwritten.
            if (!mIsChangingSeekBarProgress) {
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = pro
            }
        }
        findViewById<TextView>(R.id.super_player_tv_current).text = TCTimeUtil.formattedTime(mProgress)
        findViewById<TextView>(R.id.super_player_total_duration).text = TCTimeUtil.formattedTime(mDuration)
        // The trial hint shows while a broadcast whose isNeedToPay is false still has a
        // freeDuration above the raw current position. The minutes text divides freeDuration by 60
        // with integer division, e.g. 300 gives 5.
        if (mBroadcastInfo != null && !mBroadcastInfo!!.isNeedToPay && (mBroadcastInfo?.freeDuration ?: 0) > current) {
            toggleView(findViewById<RoundTextView>(R.id.try_look_hint), true)
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.appendLink("试看${(mBroadcastInfo?.freeDuration
                    ?: 0) / 60}分钟，如需继续观看请", Color.WHITE)
            spannableStringBuilder.appendLink("购买视频", Cxt.getColor(R.color.color_FFA700))
            findViewById<RoundTextView>(R.id.try_look_hint).text = spannableStringBuilder
        } else {
            toggleView(findViewById<RoundTextView>(R.id.try_look_hint), false)
        }
    }

    /**
     * A null quality blanks the label and returns before mDefaultVideoQuality changes. Otherwise
     * the panel's selection moves to the first entry whose title equals the new title, skipped
     * under the same list rules as showQualityView.
     */
    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        if (videoQuality == null) {
            findViewById<RoundTextView>(R.id.super_player_tv_quality).text = ""
            return
        }
        mDefaultVideoQuality = videoQuality
        findViewById<RoundTextView>(R.id.super_player_tv_quality).text = videoQuality.title
        if (mVideoQualityList.size == 0) {
            return
        }
        if (mVideoQualityList.size == 1) {
            if (mVideoQualityList.getOrNull(0) == null) {
                return
            }
            if (mVideoQualityList.getOrNull(0)?.title?.length == 0) {
                return
            }
        }
        for (i in 0 until mVideoQualityList.size) {
            val item = mVideoQualityList.getOrNull(i)
            if (item != null && item.title != null) {
                if (item.title == mDefaultVideoQuality?.title) {
                    mLiveQualityView?.selectedIndex = i
                    break
                }
            }
        }
    }

    override fun updateOnlineNumber(onlineNumber: String) {

    }

    /**
     * Holds the controller weakly, so a pending post does not keep the view alive. When run, it
     * hides the lock icon if the controller still exists.
     */
    private class HideLockViewRunnable(controller: TcNewVodControllerFullScreen?) : Runnable {
        private val mWefControllerFullScreen: WeakReference<TcNewVodControllerFullScreen?> = WeakReference(controller)
        override fun run() {
            mWefControllerFullScreen.get()?.findViewById<ImageView>(R.id.lock_screen)?.visibility = View.GONE
        }
    }
}
