/*
 * Portrait full-screen overlay for a live broadcast player. It shows and hides the title group,
 * the operation group and the lock button, and passes back, lock and pause/resume actions to the
 * IControllerCallback given to setCallback. Touches go through a GestureDetector: a single tap
 * shows or toggles the controls, and a double tap switches play state. Finger down cancels
 * auto-hide and finger up schedules it again 7000 ms later. Assigning broadcastInfo resets the
 * chosen seat and praise state, and event-bus subscriptions keep both current afterwards. Lock
 * state is held only in lock_screen.isSelected, which toggle and the double tap read before
 * acting.
 */
package com.zenrilor.superplayer.controller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil

import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.room.broadcastPraise
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo
import com.zenrilor.superplayer.bean.VideoQuality
import com.zenrilor.superplayer.holder.showPortraitSeatDialog
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerMode
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerState
import com.zenrilor.superplayer.player.SuperPlayerDef.PlayerType
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

import kotlinx.android.synthetic.main.controll_portrait_full_screen.view.*

import kotlin.TypeCastException

/**
 * 控制器 竖直全屏
 */

@SuppressLint("SetTextI18n")
class ControllerPortraitFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IController {

    //是否显示
    private var isShowing: Boolean = false

    /**
     * Null until setCallback runs; every use goes through ?., so actions before then do nothing.
     */
    private var controllerCallback: IControllerCallback? = null

    /**
     * The default value is stored without running this setter, so initView first runs when a
     * caller assigns a result.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            initView()
        }

    /**
     * 当前选择麦位
     */

    private var currSeatId = 0

    /**
     * 隐藏除锁以外控件 runnable
     */
    internal val hideViewRunnable: HideViewControllerViewRunnable by lazy {
        // Posted with a 7000 ms delay from togglePlayState, toggle, the double tap and ACTION_UP;
        // each place except ACTION_UP removes any pending copy first.
        HideViewControllerViewRunnable(this)
    }

    /**
     * 隐藏 锁控件 runnable
     */
    private val hideLockViewRunnable by lazy {
        Runnable {
            // Hides only the lock button; the title and operation groups keep their visibility.
            lock_screen.visibility = View.GONE
        }
    }


    /**
     * 当前播放状态
     */
    internal var currentPlayState: PlayerState = PlayerState.PAUSE

    init {
        // Inflation must come before initEvent and the subscriptions, because they reach the
        // synthetic view references.
        layoutInflaterKtToParentAttach(R.layout.controll_portrait_full_screen)
        initEvent()
        //订阅 麦位选择事件 广播直播选择麦位
        (context as? LifecycleOwner)?.bindAction<Int>("broadcast_select_seat") {
            it?.let {
                currSeatId = it
            }
        }
        //订阅 点赞事件 更新 是否点赞状态
        (context as? LifecycleOwner)?.bindAction<Pair<Int, Int>>("live_praise") {
            // A null payload, or any first value other than 1, deselects the icon.
            icon_praise.isSelected = it?.first == 1
        }
        (bg_top_mask.layoutParams
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")).run {
            // The top mask covers the status bar plus 45 dp; for example, a 24 px status bar at
            // density 3 gives 24 + 135 = 159 px.
            this.height =
                StatusBarHeightUtil.getStatusBarHeight(context) + (45 * context.resources.displayMetrics.density).toInt()
            // Assigning the params back makes the view apply the new height.
            bg_top_mask.layoutParams = this
        }
    }

    /**
     * 点击事件处理
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {

        //返回
        back_choice.setOnClickListener {
            controllerCallback?.onBackPressed(PlayerMode.PORTRAIT_FULLSCREEN)
        }

        lock_screen.setOnClickListener {
            // Requests the opposite of the current lock state; lock_screen.isSelected itself
            // changes only in onLockScreen.
            controllerCallback?.onLockScreen(lock_screen.isSelected.not())
        }

        seat_list.setOnClickListener {
            if (checkLogin(context)) {
                // Passes the index of the current seat, or -1 when seats is null or no seat has
                // currSeatId; nothing opens unless the context is a FragmentActivity.
                showPortraitSeatDialog(context as? FragmentActivity ?: return@setOnClickListener,
                    broadcastInfo.seats
                        ?: emptyList(),
                    broadcastInfo.seats?.indexOfFirst { it.seatId == currSeatId } ?: -1)
            }
        }
        //分享
        icon_share.setOnClickListener {
            showLivingShareDialog(
                context as? FragmentActivity ?: return@setOnClickListener,
                broadcastInfo.share, 1
            )
        }
        //点赞
        icon_praise.setOnClickListener {
            broadcastPraise(context as? FragmentActivity ?: return@setOnClickListener, broadcastInfo.id)
        }
        //参与聊天
        input_edit.setOnClickListener {
            // Asks for the keyboard through the event bus instead of opening it here.
            postAction("show_key_board", Pair(1, 1))
        }
        //送礼物
        send_gift.setOnClickListener {
            showSendGiftDialog(
                context as? FragmentActivity ?: return@setOnClickListener,
                1,
                broadcastInfo.id,
                1
            )
        }

    }

    private fun initView() {
        // Falls back to 0 when seats is null or empty.
        currSeatId = broadcastInfo.seats?.getOrNull(0)?.seatId ?: 0
        icon_praise.isSelected = broadcastInfo.hasLike
    }

    /**
     * 切换播放状态
     */

    internal fun togglePlayState() {
        // Resuming restarts the 7 s auto-hide, and pausing cancels it so the controls stay up; any
        // other state only shows the controls.
        when (currentPlayState) {
            PlayerState.PAUSE, PlayerState.END -> {
                controllerCallback?.onResume()
                //重新设置 隐藏控件计时
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 7000)
            }
            PlayerState.PLAYING, PlayerState.LOADING -> {
                controllerCallback?.onPause()
                //取消计时
                removeCallbacks(hideViewRunnable)
            }
            else -> {
            }
        }
        show()
    }

    /**
     * 隐藏控制器
     */
    override fun hide() {
        // toggle reads isShowing to decide between hide and show.
        isShowing = false
        title_group.visibility = View.GONE
        operate_group.visibility = View.GONE
        lock_screen.visibility = View.GONE
    }

    override fun hideBackground() {

    }

    /**
     * 锁屏
     */
    override fun onLockScreen(isLock: Boolean) {
        // The lock button timer restarts in both branches, so after unlocking, the lock button
        // still disappears 7 s later while the other controls stay visible.
        lock_screen.isSelected = isLock
        //锁按钮 重新计时
        removeCallbacks(hideLockViewRunnable)
        postDelayed(hideLockViewRunnable, 7000)
        if (isLock) {
            hide()
            lock_screen.visibility = View.VISIBLE
        } else {
            show()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every event reaches the detector first; returning true for every action keeps the rest
        // of the gesture arriving here.
        gestureDetector.onTouchEvent(event)

        return when {
            event?.action == MotionEvent.ACTION_DOWN -> {
                removeCallbacks(hideViewRunnable)
                true
            }
            event?.action == MotionEvent.ACTION_UP -> {
                // Re-arms auto-hide when the finger lifts.
                postDelayed(hideViewRunnable, 7000)
                true
            }
            else -> true
        }
    }

    override fun onEndCastScreen() {

    }

    override fun playError() {

    }

    override fun release() {

    }


    override fun setBackground(url: String?) {

    }

    override fun setCallback(controllerCallback: IControllerCallback?) {
        this.controllerCallback = controllerCallback
    }

    override fun setVideoQualityList(list: List<VideoQuality>?) {

    }

    override fun setWatermark(bitmap: Bitmap?, x: Float, y: Float) {

    }

    override fun show() {
        isShowing = true
        title_group.visibility = View.VISIBLE
        operate_group.visibility = View.VISIBLE
        lock_screen.visibility = View.VISIBLE
    }

    override fun showBackground() {

    }

    override fun toggle() {
        // When locked, only the lock button and the title come back, on the lock timer; the
        // operation group stays hidden.
        if (!lock_screen.isSelected) {
            if (isShowing) {
                hide()
            } else {
                show()
                removeCallbacks(hideViewRunnable)
                postDelayed(hideViewRunnable, 7000)
            }
        } else {
            // The title group is shown here but is not hidden again by the lock runnable.
            lock_screen.visibility = View.VISIBLE
            title_group.visibility = View.VISIBLE
            removeCallbacks(hideLockViewRunnable)
            postDelayed(hideLockViewRunnable, 7000)
        }
    }

    override fun toggleDanmu(isOpen: Boolean) {

    }

    override fun updateImageSpriteInfo(imageSpriteInfo: PlayImageSpriteInfo?) {

    }

    override fun updateKeyFrameDescInfo(keyFrameDescList: MutableList<PlayKeyFrameDescInfo>?) {

    }

    override fun updatePlayState(playState: PlayerState) {
        // Only records the state; togglePlayState and the single tap read it later.
        currentPlayState = playState
    }

    override fun updatePlayType(playType: PlayerType?) {

    }

    override fun updateTitle(title: String?) {
        // A null title clears the text.
        super_player_tv_title.text = title ?: ""
    }

    override fun updateVideoProgress(current: Long, duration: Long) {

    }

    override fun updateVideoQuality(quality: VideoQuality?) {

    }

    /**
     * Created on the first touch event.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {

                //单击
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    // While paused or ended, a tap only shows the controls and never hides them.
                    if (currentPlayState == PlayerState.PAUSE || currentPlayState == PlayerState.END) {
                        show()
                    } else {
                        toggle()
                    }
                    return true
                }

                //双击 暂停或播放
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    // Locked screens ignore double taps and return false.
                    if (lock_screen.isSelected) {
                        return false
                    }
                    // togglePlayState shows the controls itself; the lines after it post the 7000
                    // ms hide timer again whichever branch ran.
                    togglePlayState()
                    show()
                    removeCallbacks(hideViewRunnable)
                    postDelayed(hideViewRunnable, 7000)
                    return true
                }
            }).apply { setIsLongpressEnabled(false) }
    }
}
