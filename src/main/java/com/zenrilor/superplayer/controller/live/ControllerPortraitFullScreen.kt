/*
 * Portrait full-screen controller overlay for the player, which inflates its own layout, wires
 * click and touch handlers, and turns user actions into calls on controllerCallback: play/pause,
 * seek, lock, quality, back and play-mode switch. Player state flows back in through the
 * IController methods: updatePlayState sets currentPlayState, which the tap handlers read, and
 * updateVideoProgress stores mDuration, which every seek conversion uses. Assigning broadcastInfo
 * rebinds the broadcast-specific views through initView. Control visibility runs on two delayed
 * runnables: hideViewRunnable, re-armed after touches, and hideLockViewRunnable for the lock icon.
 * Every outgoing action goes through controllerCallback with a safe call, so nothing reaches the
 * player until setCallback has been called.
 */
package com.zenrilor.superplayer.controller.live

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.flyco.roundview.RoundFrameLayout
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.util.click.setOnClickNotDoubleListener
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.save.PreferenceData
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.red_packet.view.dialog.showReceiveGiftDialog
import com.zenrilor.red_packet.view.view.OpenRedPacketHintView
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.dialog.showMoreFunctionSet
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.broadcastPraise
import com.zenrilor.room.liveroom.ext.sendFavorMessage
import com.zenrilor.superplayer.showLiveQualityDialog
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
import com.zenrilor.superplayer.holder.showPortraitSeatPopWindow
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerMode
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerState
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerType
import com.zenrilor.superplayer.utils.TCTimeUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil
import com.zenrilor.superplayer.utils.TCVideoGestureUtil.VideoGestureListener
import com.zenrilor.superplayer.view.SeatHintView
import com.zenrilor.superplayer.view.TCChatMessageView
import com.zenrilor.superplayer.view.TCPointSeekBar
import com.zenrilor.superplayer.view.TCVideoProgressLayout
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout
import com.zenrilor.superplayer.view.TcTopHeaderView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.ui.MeiCustomActivity
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.GiftRedPacketResult

import kotlin.math.roundToInt

class ControllerPortraitFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), IController {
    /**
     * Set only by show() and hide(); toggle() reads it to decide which of the two to call.
     */
    private var isShowing = false
    private var mCurrentVideoQuality: VideoQuality? = null
    private val mVideoQualityList: MutableList<VideoQuality> = ArrayList()
    /**
     * Last duration passed to updateVideoProgress, clamped to be non-negative; every
     * seek-bar-to-time conversion multiplies by it, so before the first progress update any seek
     * resolves to 0.
     */
    var mDuration: Long = 0
    /**
     * Last reported position, clamped to be non-negative; the END branch of updatePlayState
     * compares it with broadcastInfo.freeDuration.
     */
    private var mProgress: Long = 0
    private var mLivePushDuration: Long = 0
    private var mIsCastScreen = false
    /**
     * Starts as VOD; swipe-seek on ACTION_UP only commits when it is VOD, and the replay icon
     * stays hidden when it is LIVE.
     */
    private var mPlayType: PlayerType = PlayerType.VOD
    private var mIsChangingSeekBarProgress = false

    //======================核心属性===============================//
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            initView()
        }

    internal var controllerCallback: IControllerCallback? = null//回调

    /**
     * Posted with 5 or 7 second delays and removed on new touches, drags and pauses, so each
     * interaction restarts the countdown instead of stacking a second pending run.
     */
    internal val hideViewRunnable by lazy {
        HideViewControllerViewRunnable(this)
    }
    /**
     * Hides only the lock icon; onLockScreen and toggle post it so that, while locked, the icon
     * fades out on its own.
     */
    private val hideLockViewRunnable by lazy {
        Runnable {
            findViewById<ImageView>(R.id.lock_screen).visibility = View.GONE
        }
    }
    internal val mVideoGestureUtil by lazy {
        TCVideoGestureUtil(context)
    }
    /**
     * True only between attach and detach; the GIVE_LIKE_NOTIFY_ACTION handler checks it before
     * pushing favors into the praise path view.
     */
    var isShowPathView = false
    private var mSeatListPopWindow: PopupWindow? = null
    //播放状态
    var currentPlayState: PlayerState = PlayerState.PAUSE //播放状态
    //座位
    var currSeatId = 0


    //点赞手势监听
    private val praiseGestureDetector by lazy {
        // Single tap and double tap run the same branch: if the broadcast is not liked yet it
        // calls broadcastPraise, otherwise it only animates a local favor. With a double-tap
        // listener attached, GestureDetector sends onSingleTapConfirmed only when no second tap
        // follows, so each gesture triggers one branch, not two.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                if (!broadcastInfo.hasLike) {
                    (context as? FragmentActivity)?.broadcastPraise(broadcastInfo.id)
                } else {
                    findViewById<PraisePathView>(R.id.praise_path_view).localAddFavor()
                }
                return super.onDoubleTap(e)
            }

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (!broadcastInfo.hasLike) {
                    (context as? FragmentActivity)?.broadcastPraise(broadcastInfo.id)
                } else {
                    findViewById<PraisePathView>(R.id.praise_path_view).localAddFavor()
                }
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    /**
     * The layout must be inflated first because every findViewById below depends on it. Lazy
     * delegates declared later in the class body, such as gestureDetector, are not constructed yet
     * while this block runs, so the block must not touch them. Each bindAction is skipped silently
     * when the context is not of the cast type.
     */
    init {
        layoutInflaterKtToParentAttach(R.layout.controll_portrait_full_screen)
        initEvent()
        (context as? LifecycleOwner)?.bindAction<Int>("broadcast_select_seat") {
            //选择了座位
            it?.let { seatId ->
                currSeatId = seatId
            }
        }

        (context as? LifecycleOwner)?.bindAction<Pair<Int, Int>>("live_praise") {
            // A null payload, or any first value other than 1, counts as not liked. Setting
            // hasLike directly keeps the praise detector's branch in step without going through
            // the broadcastInfo setter.
            findViewById<ImageView>(R.id.icon_praise).isSelected = it?.first == 1
            broadcastInfo.hasLike = it?.first == 1
        }

        (context as? MeiCustomActivity)?.bindAction<Boolean>("LOOK_EXPLAIN_VISIBLE_VIEW") {
            // True shows the hint through setIsVisible; false or a null payload sets it to GONE.
            if (it == true) {
                findViewById<OpenRedPacketHintView>(R.id.view_look_explain).setIsVisible(
                    true)
            } else {
                findViewById<OpenRedPacketHintView>(R.id.view_look_explain).visibility = View.GONE
            }
        }


        (context as? MeiCustomActivity)?.bindAction<Int>("GIVE_LIKE_NOTIFY_ACTION") {
            // Favor counts are dropped while the view is detached or when the payload is null.
            if (isShowPathView && it != null) {
                findViewById<PraisePathView>(R.id.praise_path_view).pushFavors(it)
            }
        }

        // A null online count from the chat view is forwarded as an empty string.
        findViewById<TCChatMessageView>(R.id.chat_message_view).onLineNumberListener = {
            controllerCallback?.updateOnlineNumber(it ?: "")
        }

        // With max 100 the bar holds a percentage. For example, progress 25 with mDuration 600000
        // maps to 150000.
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).also {
            it.progress = 0
            it.max = 100
        }
        findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).setOnSeekBarChangeListener(
            object : TCPointSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: TCPointSeekBar?,
                    progress: Int,
                    fromUser: Boolean) {
                    //如果是用户拖动的话，显示预览图
                    if (fromUser) {
                        // The preview only tracks user drags, never programmatic updates. Example:
                        // progress 30 of max 100 gives value 0.3, and with mDuration 200 the text
                        // reads the formatted 60 over the formatted 200.
                        seekBar?.let {
                            findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()
                            val value = progress * 1.0f / it.max * 1.0f
                            findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(
                                TCTimeUtil.formattedTime(
                                    (mDuration * (value)).toLong()) + " / " + TCTimeUtil.formattedTime(
                                    mDuration))

                            findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(
                                progress)
                        }
                    }
                }

                // Auto-hide is cancelled for the whole drag so the controls cannot vanish under
                // the finger; onStopTrackingTouch re-arms it.
                override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
                    removeCallbacks(hideViewRunnable)
                }

                // On release the position is converted to time, sent as a seek, and playback
                // resumes 100 ms later on the UI thread; the 5 second hide timer is re-armed
                // whether or not the seek ran. Example: progress 50, max 100, mDuration 3600 gives
                // onSeekTo(1800).
                override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
                    seekBar?.let {
                        val progress = it.progress
                        val max = it.max
                        if (progress in 0..max) {
                            findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                            val time = (mDuration * (progress.toFloat() / max)).toInt()
                            controllerCallback?.onSeekTo(time)
                            runDelayedOnUiThread(100) {
                                controllerCallback?.onResume()
                            }
                        }
                        postDelayed(hideViewRunnable, 5000L)
                    }
                }
            }
        )

        // These callbacks are driven by mVideoGestureUtil.check, which onScroll calls with each
        // move event.
        mVideoGestureUtil.setVideoGestureListener(object : VideoGestureListener {
            override fun onSeekGesture(progress: Int) {
                var progress = progress
                // This flag stops updateVideoProgress from moving the bar while a swipe seek is in
                // progress. It is cleared in onTouchEvent when the gesture ends by lift or
                // cancel.
                mIsChangingSeekBarProgress = true
                if (findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout) != null) {
                    val seekBar = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress)
                    // The swipe value is clamped to the bar range, so 130 becomes 100 and -5
                    // becomes 0 when max is 100.
                    if (progress > seekBar.max) {
                        progress = seekBar.max
                    }
                    if (progress < 0) {
                        progress = 0
                    }
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setProgress(
                        progress)
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).show()
                    val value = progress.toFloat() / seekBar.max
                    findViewById<TCVideoProgressLayout>(R.id.superplayer_video_progress_layout).setTimeText(
                        TCTimeUtil.formattedTime((mDuration * (value)).toLong()) + " / " + TCTimeUtil.formattedTime(
                            mDuration))
                }
                findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress =
                    progress
            }

            // The volume value is truncated to an Int before it is shown, so 42.9 displays as 42.
            override fun onVolumeGesture(volumeProgress: Float) {
                // 增，减音量
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(
                    R.drawable.superplayer_ic_volume_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress(
                    volumeProgress.toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
            }

            // Brightness arrives as a fraction and is scaled to a percentage with truncation, so
            // 0.375 shows as 37.
            override fun onBrightnessGesture(newBrightness: Float) {
                // 增，减亮度
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setProgress(
                    (newBrightness * 100).toInt())
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).setImageResource(
                    R.drawable.superplayer_ic_light_max)
                findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).show()
            }
        })
    }

    //点击手势监听
    private val gestureDetector by lazy {
        // Detector for taps and swipes on the whole overlay, fed by onTouchEvent.
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                // While paused or ended, a tap only ever shows the controls and never hides them;
                // in any other state it flips them through toggle().
                if (currentPlayState == PlayerState.PAUSE || currentPlayState == PlayerState.END) {
                    show()
                } else {
                    toggle()
                }
                return true
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                // While the screen is locked a double tap is ignored entirely, so play state
                // cannot change.
                if (findViewById<ImageView>(R.id.lock_screen).isSelected) {
                    return false
                }
                // The play state flips first, then the controls are shown and the 5 second hide
                // timer restarts, so the new pause or play icon stays visible for a while.
                togglePlayState()
                show()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable,
                    5000L)
                return true
            }

            override fun onScroll(
                downEvent: MotionEvent?,
                moveEvent: MotionEvent?,
                distanceX: Float,
                distanceY: Float,
            ): Boolean {
                // The gesture progress layout's height is passed as the reference for vertical
                // swipes; scroll events with a missing MotionEvent are not handled.
                if (downEvent != null && moveEvent != null) {
                    mVideoGestureUtil.check(
                        findViewById<TCVolumeBrightnessProgressLayout>(R.id.superplayer_gesture_progress).height,
                        downEvent,
                        moveEvent,
                        distanceX,
                        distanceY)
                    return true
                }
                return false
            }

            // Every gesture starts from a fresh baseline: the view width and the bar's current
            // progress.
            override fun onDown(e: MotionEvent?): Boolean {
                mVideoGestureUtil.reset(width,
                    findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress)
                return true
            }
        }).apply {
            // With long press disabled, a slow drag that pauses past the long-press timeout still
            // keeps producing onScroll calls.
            setIsLongpressEnabled(false)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        findViewById<ImageView>(R.id.super_player_iv_pause).setOnClickListener {
            togglePlayState()
        }
        findViewById<ImageView>(R.id.back_choice).setOnClickListener {
            controllerCallback?.onBackPressed(PlayerMode.PORTRAIT_FULLSCREEN)//返回
        }
        findViewById<ImageView>(R.id.lock_screen).setOnClickListener {
            // This only asks the callback for the opposite lock state; the icon's selected state
            // changes only in onLockScreen.
            controllerCallback?.onLockScreen(!findViewById<ImageView>(R.id.lock_screen).isSelected)
        }
        findViewById<RoundTextView>(R.id.seat_list).setOnClickListener {//查看座位
            // Gives -1 when there are no seats or when currSeatId matches none of them.
            val selectIndex =
                broadcastInfo.seats?.indexOfFirst { it.seatId == currSeatId } ?: -1//选中的位置
            mSeatListPopWindow = (context as? FragmentActivity)?.showPortraitSeatPopWindow(
                findViewById(R.id.bottom_view),
                broadcastInfo.seats ?: listOf(),
                selectIndex)
            // Opening the seat list dismisses the seat hint, and the returned popup is kept so
            // hideController can close it.
            findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
        }
        findViewById<ImageView>(R.id.icon_share_video).setOnClickListener {
            (context as? FragmentActivity)?.showLivingShareDialog(broadcastInfo.share,
                Cxt.getColor(android.R.color.black))
        }
        // The listener returns true to consume every touch on the praise button, so those events
        // never reach this view's own onTouchEvent and its show/hide gestures.
        findViewById<RoundFrameLayout>(R.id.icon_praise_rfl).setOnTouchListener { v, event ->
            //点赞
            praiseGestureDetector.onTouchEvent(event)
            true
        }
        findViewById<RoundFrameLayout>(R.id.icon_more_function).setOnClickListener {
            //更多
            if ((context as? FragmentActivity)?.checkLogin() == true) {
                (context as? FragmentActivity)?.showMoreFunctionSet(broadcastInfo,
                    1) {
                    when (it) {
                        "CLICK_CLARITY_ACTION" -> {
                            showVerticalQualityDialog()
                        }
                    }
                }
            }
        }
        findViewById<SeatHintView>(R.id.seat_hint_v).setOnClickListener {
            // Tapping the hint behaves exactly like tapping the seat list button.
            findViewById<RoundTextView>(R.id.seat_list).performClick()
        }
        findViewById<RoundTextView>(R.id.input_edit).setOnClickListener {
            // Posts the show_key_board action with the pair 1 to 1; whatever listens for that
            // action handles the input.
            postAction(this, "show_key_board", 1 to 1)
        }

        findViewById<ImageView>(R.id.send_gift).setOnClickListener {
            (context as? FragmentActivity)?.showSendGiftDialog(1,
                broadcastInfo.contentType,
                broadcastInfo.id,
                1)
        }

        //领取红包
        findViewById<OpenRedPacketHintView>(R.id.view_look_explain).setOnClickListener {
            //领取红包的逻辑
            val isReceiveGiftSp =
                PreferenceData.getInstance().getValue("RECEIVE_GIFT_DIALOG_KEY", "")
            // Reads the stored JSON under RECEIVE_GIFT_DIALOG_KEY; a null result from reading or
            // parsing falls back to a default GiftRedPacketResult, so the dialog always gets an
            // object.
            val isReceiveGiftResult = isReceiveGiftSp?.json2Obj(GiftRedPacketResult::class.java)
                ?: GiftRedPacketResult()
            // The dialog opens only when the context is a MeiCustomActivity; otherwise the click
            // does nothing.
            if (context is MeiCustomActivity) {
                (context as MeiCustomActivity).showReceiveGiftDialog(
                    isReceiveGiftResult)
            }
        }
        //点赞发送服务器
        findViewById<PraisePathView>(R.id.praise_path_view).backResult = {
            (context as? LiveRoomActivity)?.sendFavorMessage(it)
        }

        // After the pay dialog reports back, room info is requested again when isSuccess is true
        // or the code is nonzero; a failure with code 0 triggers nothing.
        findViewById<RoundTextView>(R.id.try_look_hint).setOnClickNotDoubleListener {
            //跳往支付页面
            val broadInfo = broadcastInfo
            (context as? BaseRoomActivity)?.showLivePayDialog(broadInfo.pineapplePrice,
                1,
                broadInfo.id) { isSuccess, code ->
                if (isSuccess || code != 0) {
                    (context as? BaseRoomActivity)?.requestRoomInfo()
                }
            }
        }
    }

    /**
     * Runs only from the broadcastInfo setter and rebinds every view that depends on the
     * broadcast.
     */
    private fun initView() {
        findViewById<TcTopHeaderView>(R.id.title_info).updateStateInfo(broadcastInfo)
        findViewById<TextView>(R.id.online_count_tv).visibility =
            if (broadcastInfo.broadcastState == 1) View.VISIBLE else View.GONE
        findViewById<TCChatMessageView>(R.id.chat_message_view).setMsgIdentify(broadcastInfo)
        // Overwrites any earlier seat choice with the first seat, or 0 when the seat list is null
        // or empty.
        currSeatId = broadcastInfo.seats?.getOrNull(0)?.seatId ?: 0
        findViewById<ImageView>(R.id.icon_praise).isSelected = broadcastInfo.hasLike
        // Once KEY_IS_FIRST_SHOW_SEAT has been stored as true by toggle(), the seat hint is hidden
        // on every rebind.
        if (getValue("KEY_IS_FIRST_SHOW_SEAT", false) == true) {
            findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
        }
        findViewById<RoundTextView>(R.id.seat_list).also {
            val layoutParams = it.layoutParams
            // With more than one seat the button gets a size of 71 by 32 dp, for example 213 by 96
            // px at density 3; otherwise it gets a zero size and takes no room while its
            // visibility stays unchanged.
            if ((broadcastInfo.seats?.size ?: 0) > 1) {
                layoutParams.height = (32 * context.resources.displayMetrics.density).toInt()
                layoutParams.width = (71 * context.resources.displayMetrics.density).toInt()
            } else {
                layoutParams.height = 0
                layoutParams.width = 0
            }
            it.layoutParams = layoutParams
        }
        addPraiseIcon()
    }


    /**
     * The branch depends on currentPlayState, which changes only when updatePlayState is called,
     * not when onResume or onPause is sent. Resuming re-arms the 5 second hide, pausing cancels it
     * so the controls stay up, and other states send nothing; show() runs in every case.
     */
    internal fun togglePlayState() {
        when (currentPlayState) {
            PlayerState.PAUSE, PlayerState.END -> {
                controllerCallback?.onResume()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 5000L)
            }
            PlayerState.PLAYING, PlayerState.LOADING -> {
                controllerCallback?.onPause()
                removeCallbacks(hideViewRunnable)
            }
            else -> {

            }
        }
        show()
    }

    /**
     * Returns at once when no qualities have been set. The current index is found by comparing
     * titles, with a null title treated as empty; the last match wins and 0 is the default.
     * mCurrentVideoQuality changes only through updateVideoQuality, not through the selection made
     * here.
     */
    internal fun showVerticalQualityDialog() {
        if(mVideoQualityList.isEmpty()){
            return
        }
        //用户选择清晰度
        var currentIndex = 0
        mVideoQualityList.forEachIndexed { index, quality ->
            if ((quality.title ?: "") == (mCurrentVideoQuality?.title ?: "")) {
                currentIndex = index
            }
        }
        (context as? MeiCustomBarActivity)?.showLiveQualityDialog(mVideoQualityList,
            currentIndex,
            Cxt.getColor(R.color.color_al90_black)) {
            controllerCallback?.onQualityChange(it)
        }
    }

    /**
     * The top bar slides to -66 dp, converted to px and truncated before negation: at density
     * 2.75, 181.5 becomes 181, so the offset is -181f. The lock icon is forced to GONE here.
     */
    override fun hide() {
        isShowing = false
        findViewById<ImageView>(R.id.lock_screen).visibility = View.GONE

        hideViewToGone(findViewById(R.id.portrait_full_screen_top_control),
            -(66 * context.resources.displayMetrics.density).toInt()
                .toFloat())
    }

    override fun hideBackground() {

    }

    /**
     * Only closes the seat popup when it is open; the overlay's own views are left as they are.
     */
    override fun hideController() {
        if (mSeatListPopWindow?.isShowing == true) {
            mSeatListPopWindow?.dismiss()
        }
    }

    /**
     * Favor pushes from GIVE_LIKE_NOTIFY_ACTION are accepted only from this point until detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShowPathView = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShowPathView = false
    }

    override fun onEndCastScreen() {

    }

    /**
     * Locking hides the praise path, the operate group and the chat; unlocking shows them again.
     * In both cases the lock icon is scheduled to hide after 5 seconds.
     */
    override fun onLockScreen(lock: Boolean) {
        findViewById<ImageView>(R.id.lock_screen).isSelected = lock
        removeCallbacks(hideLockViewRunnable)
        postDelayed(hideLockViewRunnable, 5000L)
        findViewById<PraisePathView>(R.id.praise_path_view).visibility =
            if (!lock) View.VISIBLE else View.GONE
        findViewById<ConstraintLayout>(R.id.operate_group).visibility =
            if (!lock) View.VISIBLE else View.GONE
        findViewById<TCChatMessageView>(R.id.chat_message_view).visibility =
            if (!lock) View.VISIBLE else View.GONE

        // hide() sets the lock icon to GONE, so it has to run before the icon is made visible
        // again or a locked screen would show no way to unlock.
        if (lock) {
            hide()
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        } else {
            show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(event)
        // 手势结束
        if (event?.action == MotionEvent.ACTION_UP
            && mVideoGestureUtil.isVideoProgressModel() && mPlayType == PlayerType.VOD
        ) {
            var progress: Int = mVideoGestureUtil.videoProgress
            if (progress > findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max) {
                progress = findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max
            }
            if (progress < 0) {
                progress = 0
            }
            findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress = progress
            // Example: progress 40, max 100, mDuration 1000 gives a seek time of 400.
            val seekTime = (progress * 1.0f / findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max * 1.0f * mDuration).toInt()
            controllerCallback?.onSeekTo(seekTime)
            mIsChangingSeekBarProgress = false
        }
        // A touch-down cancels auto-hide; a lift re-arms it for 5 seconds. Cancel does neither.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideViewRunnable)
        } else if (event?.action == MotionEvent.ACTION_UP) {
            postDelayed(hideViewRunnable, 5000L)
        }
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            mIsChangingSeekBarProgress = false
        }
        return true
    }

    override fun setBackground(url: String?) {

    }

    override fun setCallback(callback: IControllerCallback?) {
        controllerCallback = callback
    }

    /**
     * A null or empty list leaves the stored list empty, which makes showVerticalQualityDialog
     * return without opening anything.
     */
    override fun setVideoQualityList(list: List<VideoQuality>?) {
        mVideoQualityList.clear()
        if (list?.isNotEmpty() == true) {
            mVideoQualityList.addAll(list)
        }

    }

    override fun setWatermark(bmp: Bitmap?, x: Float, y: Float) {

    }

    /**
     * Uses the same -66 dp offset as hide() so the two slide between the same positions. show()
     * schedules no hiding itself; callers post hideViewRunnable when they want the controls to
     * time out.
     */
    override fun show() {
        isShowing = true
        findViewById<ConstraintLayout>(R.id.operate_group).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
        showViewToVisible(findViewById(R.id.portrait_full_screen_top_control),
            -(66 * context.resources.displayMetrics.density).toInt()
                .toFloat())
    }

    /**
     * Sets the cast flag and asks the callback to switch to WINDOW mode.
     */
    fun startCastScreen() {
        mIsCastScreen = true
        controllerCallback?.onSwitchPlayMode(PlayerMode.WINDOW, true)
    }

    /**
     * With more than one seat, the first toggle ever shows the seat hint and stores
     * KEY_IS_FIRST_SHOW_SEAT, and every later toggle hides it. When locked, only the lock icon and
     * the top bar are revealed, and the lock icon hides after 7 seconds. When unlocked, the
     * controls flip; showing them arms a 7 second hide instead of the 5 seconds used elsewhere.
     */
    override fun toggle() {
        if ((broadcastInfo.seats?.size ?: 0) > 1) {
            if (getValue("KEY_IS_FIRST_SHOW_SEAT", false) == false) {
                findViewById<SeatHintView>(R.id.seat_hint_v).showHintView()
                putValue("KEY_IS_FIRST_SHOW_SEAT", true)
            } else {
                findViewById<SeatHintView>(R.id.seat_hint_v).hideView()
            }
        }
        val isLockScreen = findViewById<ImageView>(R.id.lock_screen).isSelected
        if (!isLockScreen) {
            if (isShowing) {
                hide()
            } else {
                show()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 7000L)
            }
        } else {
            findViewById<ImageView>(R.id.lock_screen).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.portrait_full_screen_top_control).visibility = View.VISIBLE
            removeCallbacks(hideLockViewRunnable)
            postDelayed(hideLockViewRunnable, 7000L)
        }
    }

    override fun updateImageSpriteInfo(info: PlayImageSpriteInfo?) {

    }

    override fun updateKeyFrameDescInfo(list: MutableList<PlayKeyFrameDescInfo>?) {

    }

    /**
     * A null count is shown as an empty string.
     */
    override fun updateOnlineNumber(onlineNumber: String?) {
        findViewById<TextView>(R.id.online_count_tv).text = onlineNumber ?: ""
    }

    /**
     * Maps the state to the pause or play icon and the replay button. For END: when isNeedToPay()
     * is true, the play icon shows and replay appears except for LIVE; otherwise
     * try_look_five_minutes is posted if mProgress is within 2 of freeDuration, so with
     * freeDuration 300 a progress of 298 posts it and 297 does not. A null state changes nothing,
     * including currentPlayState.
     */
    override fun updatePlayState(playState: PlayerState?) {
        playState?.let {
            when (it) {
                PlayerState.PLAYING, PlayerState.LOADING -> {
                    findViewById<ImageView>(R.id.super_player_iv_pause)
                        .setImageResource(R.drawable.super_player_ic_vod_pause_normal)
                    findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                }

                PlayerState.PAUSE -> {
                    findViewById<ImageView>(R.id.super_player_iv_pause)
                        .setImageResource(R.drawable.super_player_ic_vod_play_normal)
                    findViewById<ImageView>(R.id.super_player_iv_replay).visibility = View.GONE
                }

                PlayerState.END -> {
                    if (broadcastInfo.isNeedToPay()) {
                        findViewById<ImageView>(R.id.super_player_iv_pause)
                            .setImageResource(R.drawable.super_player_ic_vod_play_normal)
                        findViewById<ImageView>(R.id.super_player_iv_replay).visibility =
                            if (mPlayType != PlayerType.LIVE) View.VISIBLE else View.GONE
                    } else {
                        if (mProgress >= broadcastInfo.freeDuration - 2) {
                            //发送广播
                            postAction(this, "try_look_five_minutes", null)
                        }
                    }
                }
                else -> {

                }
            }
        }

        playState?.let {
            currentPlayState = playState
        }
    }

    /**
     * A null type keeps the previous mPlayType, but updatePlayTypeState still runs.
     */
    override fun updatePlayType(type: PlayerType?) {
        type?.let {
            mPlayType = it
        }
        updatePlayTypeState()
    }

    override fun updateTitle(title: String?) {
        findViewById<TextView>(R.id.super_player_tv_title).text = title ?: ""
    }

    /**
     * Negative inputs are clamped to 0. The percent defaults to 1 when duration is not positive
     * and is forced to 0 when progress is 0. Example: current 30, duration 120 gives 0.25, which
     * becomes bar progress 25. A percent above 1 skips the bar and time text entirely. During a
     * swipe seek the bar keeps its value but the time text still updates.
     */
    override fun updateVideoProgress(current: Long, duration: Long) {
        mProgress = if (current < 0) 0 else current
        mDuration = if (duration < 0) 0 else duration
        var progressPercent = 1f
        if (duration > 0) progressPercent = mProgress * 1.0f / mDuration * 1.0f
        if (mProgress == 0L) {
            mLivePushDuration = 0L
            progressPercent = 0f
        }
        if (progressPercent >= 0 && progressPercent <= 1) {
            val curProgress = (progressPercent * findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).max).roundToInt()
            if (!mIsChangingSeekBarProgress) findViewById<TCPointSeekBar>(R.id.super_player_seek_bar_progress).progress =
                curProgress
            findViewById<TextView>(R.id.super_player_tv_current).text =
                TCTimeUtil.formattedTime(mProgress)
            findViewById<TextView>(R.id.super_player_total_duration).text =
                TCTimeUtil.formattedTime(mDuration)
        }
        //播放之后更新底部
        if (!broadcastInfo.isNeedToPay() && broadcastInfo.freeDuration > current) {
            findViewById<RoundTextView>(R.id.try_look_hint).visibility = View.VISIBLE
            val loadSpan = SpannableStringBuilder()
            // freeDuration / 60 is integer division, so 300 shows 5 and 90 shows 1.
            loadSpan.appendLink("试看${broadcastInfo.freeDuration / 60}分钟，如需继续观看请", -1)
            loadSpan.appendLink("购买视频", Cxt.getColor(R.color.color_FFA700))
            findViewById<RoundTextView>(R.id.try_look_hint).text = loadSpan
        } else {
            findViewById<RoundTextView>(R.id.try_look_hint).visibility = View.GONE
        }
    }

    /**
     * Only stored here; showVerticalQualityDialog reads it to preselect the matching title.
     */
    override fun updateVideoQuality(videoQuality: VideoQuality?) {
        mCurrentVideoQuality = videoQuality
    }

    override fun playError() {

    }

    override fun currentProgress(): Long {
        return 0
    }

    override fun release() {

    }

    override fun toggleDanmu(on: Boolean) {

    }
}
