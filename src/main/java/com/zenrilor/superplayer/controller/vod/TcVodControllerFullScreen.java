/*
 * Drives the full-screen overlay for on-demand playback: it inflates top and bottom bars, a point
 * seek bar, a quality panel, seat list, share, lock and casting controls. User actions are
 * forwarded to an IControllerCallback, while the player pushes state back through the IController
 * update methods (play state, progress, quality, sprites, key frames). Gestures go through a
 * GestureDetector: a single tap toggles the bars and a double tap toggles play and pause. A
 * TCVideoGestureUtil turns drags into brightness, volume or seek previews. The bars auto-hide
 * through runnables posted on this view with a 7000 ms delay, and the lock icon hides on its own
 * runnable. Room data from setBroadcastInfo and event actions bound to the host's lifecycle drive
 * the seat, pay and explain-panel views.
 */
package com.zenrilor.superplayer.controller.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.flyco.roundview.RoundTextView;
import com.zenrilor.orc.Cxt;
import com.zenrilor.orc.event.EventManagerKitKt;
import com.zenrilor.orc.ext.DimensionsKt;
import com.zenrilor.orc.imageload.glide.GlideImageLoaderKt;
import com.zenrilor.orc.ui.toast.UIToast;
import com.zenrilor.red_packet.view.dialog.ActivityExplainDialogKt;
import com.zenrilor.red_packet.view.ext.LookExplainExtKt;
import com.zenrilor.room.CastScreenActivity;
import com.zenrilor.room.cast.CastFullScreenControllerView;
import com.zenrilor.room.dialog.LivePayDialogKt;
import com.zenrilor.room.dialog.LiveSendGiftDialogKt;
import com.zenrilor.room.dialog.LiveShareDialogKt;
import com.zenrilor.room.liveroom.LiveRoomActivity;
import com.zenrilor.room.vod.BaseVodRoomActivity;
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo;
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo;
import com.zenrilor.superplayer.bean.VideoQuality;
import com.zenrilor.superplayer.controller.HideViewControllerViewRunnable;
import com.zenrilor.superplayer.controller.IController;
import com.zenrilor.superplayer.controller.IControllerCallback;
import com.zenrilor.superplayer.controller.ext.ViewAnimatorExtKt;
import com.zenrilor.superplayer.holder.SeatLivePopExtKt;
import com.zenrilor.superplayer.net.LogReport;
import com.zenrilor.superplayer.player.SuperPlayerDef;
import com.zenrilor.superplayer.utils.TCTimeUtil;
import com.zenrilor.superplayer.utils.TCVideoGestureUtil;
import com.zenrilor.superplayer.view.TCLiveQualityView;
import com.zenrilor.superplayer.view.TCPointSeekBar;
import com.zenrilor.superplayer.view.TCVideoProgressLayout;
import com.zenrilor.superplayer.view.TCVodMoreView;
import com.zenrilor.superplayer.view.TCVolumeBrightnessProgressLayout;
import com.zenrilor.wood.R;
import com.zenrilor.wood.extensions.KtTextKt;
import com.net.model.chick.room.BroadcastDetailResult;
import com.tencent.rtmp.TXImageSprite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Acts as its own click, seek bar, seek-point and more-menu listener, so every widget wired in
 * initView reports back to the methods below.
 */
public class TcVodControllerFullScreen extends ConstraintLayout implements IController, View.OnClickListener, TCVodMoreView.Callback, TCPointSeekBar.OnSeekBarChangeListener, TCPointSeekBar.OnSeekBarPointClickListener {

    /*UI*/
    private View mLayoutTop, mLayoutBottom, mInputContentV;
    /**
     * Progress maps linearly onto mDuration through the bar's max; for example, progress 50 of max
     * 100 with mDuration 600 stands for position 300.
     */
    private TCPointSeekBar mSeekBarProgress;
    private TextView mTvTitle, mTvCurrentPlayTime, mTvTotalDurationTime, mTryLookHint;
    private RoundTextView mTvQuality;
    private ImageView mIvPause, mIvDanmu;
    private ImageView mLayoutReplay;
    private ImageView mIvBack;

    private ImageView mIconShare, mLockScreenImg;
    private ImageView mBackground;
    private TCVideoGestureUtil mVideoGestureUtil;
    private TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    private TCVideoProgressLayout mGestureVideoProgressLayout;
    private CastFullScreenControllerView mCastScreenView;
    private TCLiveQualityView mLiveQualityView;

    /*UI*/

    /*对外接口回调*/
    private IControllerCallback mControllerCallback;

    /**
     * Read by updateVideoQuality and showQualityView, which both treat an empty list, or a single
     * entry that is null or has an empty title, as nothing to choose from.
     */
    private List<VideoQuality> mVideoQualityList;
    public VideoQuality mDefaultVideoQuality;//默认播放的清晰度
    /**
     * Set by updateKeyFrameDescInfo and turned into seek bar points each time show() runs.
     */
    private List<PlayKeyFrameDescInfo> mTXPlayKeyFrameDescInfoList;//关键帧数据
    private Bitmap mWaterMarkBmp;//水印
    private Bitmap mBackgroundBmp;
    private Context mContext;
    /**
     * Created for VOD streams in updateImageSpriteInfo and queried by setThumbnail for preview
     * frames; it is released before every replacement and in release().
     */
    private TXImageSprite mTXImageSprite;

    /**
     * Kept at zero or above by updateVideoProgress; every progress-to-position conversion in this
     * class multiplies it by progress divided by max.
     */
    private long mDuration;
    private long mLivePushDuration;
    private PopupWindow mSharePopWindow;
    /**
     * While true, double taps and drags are refused, and toggle() only flashes the lock icon
     * instead of showing the bars.
     */
    private boolean mLockScreen;
    private HideLockViewRunnable mHideLockViewRunnable;       //延时隐藏锁屏按钮
    private HideViewControllerViewRunnable mHideViewRunnable;       //延时隐藏控制面板
    /**
     * Thumbnails and sprite creation happen only while this is VOD.
     */
    private SuperPlayerDef.PlayerType mPlayType = SuperPlayerDef.PlayerType.VOD; //当前video类型
    /**
     * Set when a seek gesture starts; while it is true, updateVideoProgress leaves the seek bar
     * alone so the player's progress reports do not fight the drag.
     */
    private boolean mIsChangingSeekBarProgress;
    private boolean mIsCastScreen;
    /**
     * Starts true, so the toggle() at the end of initView hides the bars when the view is created.
     */
    private boolean isShowing = true;
    private boolean mBarrageOn;//弹幕
    public long mProgress;
    /**
     * Starts at END, so the first single tap shows the bars and the first play toggle resumes.
     */
    private SuperPlayerDef.PlayerState mCurrentPlayState = SuperPlayerDef.PlayerState.END;
    private int mSelectedPos = -1;
    private float mWaterMarkBmpX, mWaterMarkBmpY;
    private String mVideoOrientation = "horizontal";//横竖屏
    /**
     * Updated by the broadcast_select_seat event and by setBroadcastInfo; used to preselect the
     * current row when the seat list pops up.
     */
    private int currSeatId = 0;

    private GestureDetector mGestureDetector;
    /**
     * True only between addQualityView and removeQualityView; while it is true, a single tap
     * closes the panel before handling the bars.
     */
    private boolean isShowQuality; //是否展示清晰度弹窗
    private boolean mFirstShowQuality;  //第一次点击展示清晰度

    /**
     * Handles the broadcast_select_seat event and ignores payloads that are not Integer. It
     * returns null because the Kotlin-side callback expects Unit.
     */
    private Unit handleSelectSeat(String key, Object value) {
        if (key.equals("broadcast_select_seat")) {
            if (value instanceof Integer) {
                currSeatId = (Integer) value;
            }
        }
        return null;
    }

    /**
     * All three constructors funnel into init, so inflation and listener setup are the same
     * whichever way the view is built.
     */
    public TcVodControllerFullScreen(Context context) {
        super(context);
        init(context);
    }

    public TcVodControllerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TcVodControllerFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Pauses through the callback when PAUSE_VIDEO carries a Boolean; only the payload's type is
     * checked, not its value.
     */
    private Unit handlePauseVideo(String key, Object value) {
        if (key.equals("PAUSE_VIDEO")) {
            if (value instanceof Boolean) {
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
            }
        }
        return null;
    }

    /**
     * Resumes through the callback when PLAY_VIDEO carries a Boolean; as with pause, a false
     * payload still resumes.
     */
    private Unit handlePlayVideo(String key, Object value) {
        if (key.equals("PLAY_VIDEO")) {
            if (value instanceof Boolean) {
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
            }
        }
        return null;
    }

    /**
     * Applies the Boolean to the explain panel and, inside a LiveRoomActivity, saves it so
     * setBroadcastInfo can restore the same visibility later. The panel's close button posts this
     * event with false, so hiding also goes through here and gets saved.
     */
    private Unit handleLookExplainVisible(String key, Object value) {
        if (key.equals("LOOK_EXPLAIN_VISIBLE_VIEW")) {
            if (value instanceof Boolean) {
                if (mLookExplain != null) {
                    if ((Boolean) value) {
                        mLookExplain.setVisibility(View.VISIBLE);
                    } else {
                        mLookExplain.setVisibility(View.GONE);
                    }
                }
                if (getContext() instanceof LiveRoomActivity) {
                    LookExplainExtKt.saveLookViewVisible(((LiveRoomActivity) getContext()), (Boolean) value);
                }
            }
        }
        return null;
    }

    /**
     * initView must run first because the gesture listeners and the event handlers below use views
     * it looks up. The four event bindings are made only when the context is a LifecycleOwner, so
     * inside any other context these events never reach this view.
     */
    private void init(Context context) {
        mContext = context;
        initView(context);
        if (context instanceof LifecycleOwner) {
            EventManagerKitKt.bindAction(((LifecycleOwner) getContext()), new String[]{
                            "broadcast_select_seat"
                    },
                    (key, value) -> handleSelectSeat(key, value)
            );
            EventManagerKitKt.bindAction(((LifecycleOwner) getContext()), new String[]{
                            "PAUSE_VIDEO"
                    },
                    (key, value) -> handlePauseVideo(key, value)
            );
            EventManagerKitKt.bindAction(((LifecycleOwner) getContext()), new String[]{
                            "PLAY_VIDEO"
                    },
                    (key, value) -> handlePlayVideo(key, value)
            );
            EventManagerKitKt.bindAction(((LifecycleOwner) getContext()), new String[]{
                            "LOOK_EXPLAIN_VISIBLE_VIEW"
                    },
                    (key, value) -> handleLookExplainVisible(key, value)
            );
        }
        // This runnable is posted with a 7000 ms delay throughout the class to auto-hide the bars;
        // every repost first removes the pending one so only a single timer runs.
        mHideViewRunnable = new HideViewControllerViewRunnable(this);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            //双击时触发
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //锁屏
                if (mLockScreen) {
                    // A double tap while locked is refused, so play state cannot change behind the
                    // lock.
                    return false;
                }
                // togglePlayState already calls show(). For a double tap while PLAYING, it cancels
                // the hide timer, but the lines below repost it, so the bars still hide 7 seconds
                // later even though playback is now paused.
                togglePlayState();
                show();
                //延时隐藏
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable);
                    postDelayed(mHideViewRunnable, 7000L);
                }
                return true;
            }

            //按下时触发
            @Override
            public boolean onDown(MotionEvent e) {
                //锁屏
                if (mLockScreen) {
                    // When locked, the gesture reset is skipped, but the touch is still reported
                    // as handled.
                    return true;
                }
                //重置手势
                if (mVideoGestureUtil != null) {
                    // The reset uses the view width and the current seek progress, so a horizontal
                    // drag seeks relative to where the bar stands now.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }
                return true;
            }

            //移动时触发
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //锁屏
                if (mLockScreen) {
                    return false;
                }
                //判空
                if (e1 == null || e2 == null) {
                    // Without both the start and current events there is no drag to measure, so
                    // the scroll is ignored.
                    return false;
                }
                if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
                    // The height of the volume/brightness layout is the scale that vertical drags
                    // are measured against.
                    mVideoGestureUtil.check(mGestureVolumeBrightnessProgressLayout.getHeight(), e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowQuality) {
                    // An open quality panel is closed first, so a tap outside it dismisses the
                    // panel.
                    removeQualityView();
                }
                // When paused or ended the bars are always shown, so play and replay stay
                // reachable; in other states the tap flips visibility.
                if (mCurrentPlayState == SuperPlayerDef.PlayerState.PAUSE || mCurrentPlayState == SuperPlayerDef.PlayerState.END) {
                    show();
                } else {
                    toggle();
                }
                return true;
            }
        });
        //不支持长按
        mGestureDetector.setIsLongpressEnabled(false);
        //设置滑动
        mVideoGestureUtil = new TCVideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {
            @Override
            public void onBrightnessGesture(float percent) {
                // The gesture reports a fraction, which is scaled to a whole percent for the
                // layout; for example, 0.35 becomes 35.
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (percent * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onSeekGesture(int seekProgress) {
                // Raised before clamping, so later progress reports from the player no longer move
                // the bar.
                mIsChangingSeekBarProgress = true;
                if (mGestureVideoProgressLayout != null) {
                    // Clamps the gesture into the bar's range; for example, -12 becomes 0, and max
                    // + 5 becomes max.
                    if (seekProgress > mSeekBarProgress.getMax()) {
                        seekProgress = mSeekBarProgress.getMax();
                    }
                    if (seekProgress < 0) {
                        seekProgress = 0;
                    }
                    mGestureVideoProgressLayout.setProgress(seekProgress);
                    mGestureVideoProgressLayout.show();
                    // Example: seekProgress 25 of max 100 with mDuration 400 gives 0.25 and a
                    // preview time of 100 over 400.
                    float percent = (float) seekProgress / (float) mSeekBarProgress.getMax();
                    float seekValue = mDuration * percent;
                    mGestureVideoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) seekValue) + " / " + TCTimeUtil.formattedTime(mDuration));
                    // Draws a thumbnail only when an image sprite exists and returns a frame.
                    setThumbnail(seekProgress);
                }
                if (mSeekBarProgress != null) {
                    // Only the bar moves here; the player is told to seek when the finger lifts.
                    mSeekBarProgress.setProgress(seekProgress);
                }
            }

            @Override
            public void onVolumeGesture(float percent) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    // The icon is switched to volume before the value is shown, because the same
                    // layout also serves brightness.
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.superplayer_ic_volume_max);
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) percent);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }
        });

    }

    /**
     * Looks up every widget in the inflated layout and sends their clicks to onClick.
     * mLiveQualityView is built here but is only attached on demand by addQualityView.
     */
    private void initView(Context context) {
        mHideLockViewRunnable = new HideLockViewRunnable(this);
        inflate(context, R.layout.super_player_vod_controller_fullscreen, this);
        // The views found below come from the layout inflated on the previous line, so this order
        // must stay.
        mCastScreenView = findViewById(com.polo.ibrolive.R.id.superplayer_cast_screen_view);
        //Title
        mTvTitle = findViewById(com.polo.ibrolive.R.id.super_player_tv_title);
        mLayoutTop = findViewById(com.polo.ibrolive.R.id.super_player_top_layout);
        mLayoutBottom = findViewById(com.polo.ibrolive.R.id.super_player_bottom_layout);
        mIvBack = findViewById(com.polo.ibrolive.R.id.back_choice);
        mIvPause = findViewById(com.polo.ibrolive.R.id.super_player_iv_pause);
        mIvDanmu = findViewById(com.polo.ibrolive.R.id.bullet_screen_btn);
        mSeekBarProgress = findViewById(com.polo.ibrolive.R.id.super_player_seek_bar_progress);
        mSeekBarProgress.setProgress(0);
        // This view receives both point clicks and drag events from the seek bar.
        mSeekBarProgress.setOnPointClickListener(this);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        mTvQuality = findViewById(com.polo.ibrolive.R.id.super_player_tv_quality);

        // The clickable target for quality is the frame around mTvQuality, not the label itself.
        FrameLayout mFlQuality = findViewById(com.polo.ibrolive.R.id.super_player_fl_quality);
        mFlQuality.setOnClickListener(this);
        mIconShare = findViewById(com.polo.ibrolive.R.id.icon_share_video);
        mLockScreenImg = findViewById(com.polo.ibrolive.R.id.lock_screen);
        mTryLookHint = findViewById(com.polo.ibrolive.R.id.try_look_hint);
        mLayoutReplay = findViewById(com.polo.ibrolive.R.id.super_player_iv_replay);
        mTvCurrentPlayTime = findViewById(com.polo.ibrolive.R.id.super_player_tv_current);
        mTvTotalDurationTime = findViewById(com.polo.ibrolive.R.id.super_player_total_duration);
        mSeatListControl = findViewById(com.polo.ibrolive.R.id.super_player_tv_seat_list);
        mForScreen = findViewById(com.polo.ibrolive.R.id.for_screen_video_iv);

        mLiveQualityView = new TCLiveQualityView(getContext());


        mLookExplain = findViewById(com.polo.ibrolive.R.id.view_look_explain);
        mLookCloseExplain = findViewById(com.polo.ibrolive.R.id.close_view_iv);
        mLookContentExplain = findViewById(com.polo.ibrolive.R.id.look_activity_iv);
        mInputContentV = findViewById(com.polo.ibrolive.R.id.input_edit_content_rtv);
        mLockScreenImg.setOnClickListener(this);
        mIconShare.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mIvDanmu.setOnClickListener(this);
        mTryLookHint.setOnClickListener(this);
        mLayoutReplay.setOnClickListener(this);
        mSeatListControl.setOnClickListener(this);
        mInputContentV.setOnClickListener(this);
        mForScreen.setOnClickListener(this);
        mLookCloseExplain.setOnClickListener(this);
        mLookContentExplain.setOnClickListener(this);
        mGestureVolumeBrightnessProgressLayout = findViewById(com.polo.ibrolive.R.id.superplayer_gesture_progress);
        mGestureVideoProgressLayout = findViewById(com.polo.ibrolive.R.id.superplayer_video_progress_layout);
        mBackground = findViewById(com.polo.ibrolive.R.id.superplayer_small_iv_background);
        // Because isShowing starts true and the screen starts unlocked, this call hides the bars,
        // so the controller opens collapsed.
        toggle();

    }

    /**
     * Result of the pay dialog: room info is reloaded when the purchase went through or the code
     * is nonzero; hasBuy false with code 0 does nothing. It casts the context to
     * BaseVodRoomActivity, which the try_look_hint branch checked before opening the dialog.
     */
    private Unit handleRequestRoomInfo(Boolean hasBuy, Integer code) {
        if (hasBuy || code != 0) {
            ((BaseVodRoomActivity) getContext()).requestRoomInfo();
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsChangingSeekBarProgress) {
            mIsChangingSeekBarProgress = false;
            if (action == MotionEvent.ACTION_UP && mControllerCallback != null) {
                float percent = (float) mSeekBarProgress.getProgress() / (float) mSeekBarProgress.getMax();
                mControllerCallback.onSeekTo((int) (mDuration * percent));
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every branch acts only on views wired to this
        // listener in initView.
        int id = v.getId();
        if (id == com.polo.ibrolive.R.id.back_choice) {
            if (mControllerCallback != null) {
                mControllerCallback.onBackPressed(SuperPlayerDef.PlayerMode.FULLSCREEN);
            }
        } else if (id == com.polo.ibrolive.R.id.super_player_iv_replay) {
            if (mControllerCallback != null) {
                mControllerCallback.onResume();
            }
        } else if (id == com.polo.ibrolive.R.id.super_player_iv_pause) {
            togglePlayState();
        } else if (id == com.polo.ibrolive.R.id.bullet_screen_btn) {
            if (mControllerCallback != null) {
                // The toast is picked from the button's state before the change, and the new state
                // is requested from the callback. mIvDanmu's selection itself changes only in
                // toggleDanmu.
                if (!mIvDanmu.isSelected()) {
                    UIToast.toast("已开启弹幕");
                } else {
                    UIToast.toast("已关闭弹幕");
                }
                mControllerCallback.onDanmuToggle(!mIvDanmu.isSelected());
            }
        } else if (id == com.polo.ibrolive.R.id.input_edit_content_rtv) {
            // Asks, through the event manager, for the keyboard to open; the pair is passed
            // unchanged to whoever listens for show_key_board.
            EventManagerKitKt.postAction(this, "show_key_board", new Pair<Integer, Integer>(2, 1));
        } else if (id == com.polo.ibrolive.R.id.super_player_fl_quality) {
            showQualityView();
        } else if (id == com.polo.ibrolive.R.id.icon_share_video) {
            shareVideo();
        } else if (id == com.polo.ibrolive.R.id.lock_screen) {
            if (mControllerCallback != null) {
                // Only asks the callback to flip the lock; local lock state changes when
                // onLockScreen is called back.
                mControllerCallback.onLockScreen(!mLockScreen);
            }
        } else if (id == com.polo.ibrolive.R.id.send_gift_rfl) {
            if (getContext() instanceof BaseVodRoomActivity) {
                BaseVodRoomActivity baseLiveRoomActivity = (BaseVodRoomActivity) getContext();
                // Opens the gift dialog with the room's content type and id; the result lambda
                // ignores the outcome.
                LiveSendGiftDialogKt.showSendGiftDialog(
                        baseLiveRoomActivity,
                        0,
                        baseLiveRoomActivity.getBroadcastInfo().contentType,
                        baseLiveRoomActivity.getBroadcastInfo().id,
                        0,
                        null,
                        it -> null
                );
            }
        } else if (id == com.polo.ibrolive.R.id.try_look_hint) {
            if (getContext() instanceof BaseVodRoomActivity && mBroadcastInfo != null) {
                if (mControllerCallback != null) {
                    // The player returns to window mode before the pay dialog opens, so the
                    // purchase flow is not shown over full screen.
                    mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW,true);
                }
                BaseVodRoomActivity baseLiveRoomActivity = (BaseVodRoomActivity) getContext();
                LivePayDialogKt.showLivePayDialog(
                        baseLiveRoomActivity,
                        mBroadcastInfo.pineapplePrice,
                        1,
                        mBroadcastInfo.id,
                        (hasBuy, code) -> handleRequestRoomInfo(hasBuy, code)
                );

            }
        } else if (id == com.polo.ibrolive.R.id.super_player_tv_seat_list) {
            // Needs setBroadcastInfo to have run first. It finds the index of currSeatId, keeping
            // the last match and defaulting to 0; for example, seat ids 3, 7, 9 with currSeatId 7
            // give index 1, and an unknown id gives 0.
            List<BroadcastDetailResult.Seat> seats = mBroadcastInfo.seats;
            int currIndex = 0;
            if (seats != null && seats.size() > 0) {
                for (int i = 0; i < seats.size(); i++) {
                    if (seats.get(i) != null) {
                        if (seats.get(i).seatId == currSeatId) {
                            currIndex = i;
                        }
                    }
                }
            }
            if (getContext() instanceof FragmentActivity) {
                // The popup is kept so hideController can dismiss it later.
                mSeatListPopWindow = SeatLivePopExtKt.showSeatPopWindow(((FragmentActivity) getContext()), mLayoutTop, seats, currIndex);
            }
        } else if (id == com.polo.ibrolive.R.id.for_screen_video_iv) {
            // Opens the cast screen activity; the context is assumed to be a BaseVodRoomActivity.
            Intent intent = new Intent(getContext(), CastScreenActivity.class);
            ((BaseVodRoomActivity) getContext()).startActivity(intent);
        } else if (id == com.polo.ibrolive.R.id.close_view_iv) {
            // Closing goes through the event rather than hiding directly, so
            // handleLookExplainVisible also saves the hidden state.
            EventManagerKitKt.postAction(this, "LOOK_EXPLAIN_VISIBLE_VIEW", false);
        } else if (id == com.polo.ibrolive.R.id.look_activity_iv) {
            if (getContext() instanceof LiveRoomActivity) {
                // The panel is hidden while the explain dialog is open and made visible again from
                // the dialog's callback through showLookExplain.
                mLookExplain.setVisibility(View.GONE);
                ActivityExplainDialogKt.showActivityExplainDialog((LiveRoomActivity) getContext(), it -> {
                    showLookExplain(it);
                    return null;
                });
            }


        }
    }

    /**
     * Ignores its argument and always makes the explain panel visible.
     */
    private Unit showLookExplain(Integer it) {
        mLookExplain.setVisibility(View.VISIBLE);
        return null;
    }

    //切换播放状态
    private void togglePlayState() {
        // PAUSE and END resume and restart the 7 s hide timer. PLAYING and LOADING pause and
        // cancel the timer, so the bars stay up while paused. Any other state only shows the bars.
        switch (mCurrentPlayState) {
            case PAUSE:
            case END:
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
                //延时隐藏
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable);
                    postDelayed(mHideViewRunnable, 7000L);
                }
                break;
            case PLAYING:
            case LOADING:
                // The replay button is hidden when pausing, so only the pause/play icon reflects
                // the new state.
                mLayoutReplay.setVisibility(View.GONE);
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                //取消延时隐藏
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable);
                }
                break;
            default:
                break;
        }
        show();
    }

    //分享
    private void shareVideo() {
        // Requires a FragmentActivity context and mBroadcastInfo to be set; the popup is kept so
        // hideController can dismiss it.
        mSharePopWindow = LiveShareDialogKt.showLivingLandSharePopWindow(
                (FragmentActivity) getContext(),
                ((FragmentActivity) getContext()).getWindow().getDecorView(),
                mBroadcastInfo.share
        );
    }

    /**
     * 释放ImageSprite
     */
    private void releaseTXImageSprite() {
        // Nulling after release means setThumbnail and a later updateImageSpriteInfo see no sprite
        // rather than a released one.
        if (mTXImageSprite != null) {
            mTXImageSprite.release();
            mTXImageSprite = null;
        }
    }

    /**
     * 恢复播放
     */
    private void replay() {
        if (mControllerCallback != null) {
            mControllerCallback.onResume();
        }
    }

    /**
     * 跳转到关键帧
     */
    private void seekToKeyFramePos() {
        // Seeks to the selected key frame's time, or to 0 when there is no key frame data, and
        // then resumes.
        float position = 0;
        if (mTXPlayKeyFrameDescInfoList != null) {
            position = mTXPlayKeyFrameDescInfoList.get(mSelectedPos).time;
        }
        if (mControllerCallback != null) {
            mControllerCallback.onSeekTo((int) position);
            mControllerCallback.onResume();
        }
    }

    /**
     * 设置缩略图
     *
     * @param progress
     */
    private void setThumbnail(int progress) {
        // Maps progress to a position the same way as the seek code; a null bitmap leaves the
        // previous thumbnail in place.
        float percent = (float) progress / (float) mSeekBarProgress.getMax();
        float seekValue = mDuration * percent;
        if (mTXImageSprite != null) {
            Bitmap bitmap = mTXImageSprite.getThumbnail(seekValue);
            if (bitmap != null) {
                mGestureVideoProgressLayout.setThumbnail(bitmap);
            }
        }
    }

    /**
     * The TCVodMoreView callbacks for speed, hardware acceleration and mirroring are forwarded
     * unchanged to the controller callback.
     */
    @Override
    public void onSpeedChange(float speed) {
        if (mControllerCallback != null) {
            mControllerCallback.onSpeedChange(speed);
        }
    }

    @Override
    public void onHWAcceleration(boolean isAccelerate) {
        if (mControllerCallback != null) {
            mControllerCallback.onHWAccelerationToggle(isAccelerate);
        }
    }


    @Override
    public void onMirrorChange(boolean isMirror) {
        if (mControllerCallback != null) {
            mControllerCallback.onMirrorToggle(isMirror);
        }
    }

    @Override
    public void onLockScreen(boolean isLock) {
        // Entry point for the player to apply the lock that the lock button requested.
        toggleLockState(isLock);
    }

    //切换锁屏状态
    private void toggleLockState(boolean isLock) {
        // Stores the lock, marks the icon and restarts the 7 s timer that hides the icon. Locking
        // hides the bars but keeps the icon visible; unlocking shows the bars, and show() cancels
        // the icon timer so the icon stays.
        mLockScreen = isLock;
        mLockScreenImg.setSelected(isLock);
        //延时隐藏
        if (mHideLockViewRunnable != null) {
            removeCallbacks(mHideLockViewRunnable);
            postDelayed(mHideLockViewRunnable, 7000L);
        }
        if (mLockScreen) {
            // hide() sets the lock icon to GONE, so it must be made visible after this call, not
            // before.
            hide();
            mLockScreenImg.setVisibility(View.VISIBLE);
        } else {
            show();
        }
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBarProgress, int progress, boolean fromUser) {
        // Only user drags update the floating preview; for example, progress 40 of max 100 with
        // mDuration 250 shows 100 over 250.
        if (mGestureVideoProgressLayout != null && fromUser) {
            mGestureVideoProgressLayout.show();
            float percent = (float) progress / (float) seekBarProgress.getMax();
            float seekValue = mDuration * percent;
            mGestureVideoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) seekValue) + " / " +
                    TCTimeUtil.formattedTime(mDuration));
            mGestureVideoProgressLayout.setProgress(progress);
        }
        // Thumbnails are looked up only for VOD, because only then can a sprite exist.
        if (fromUser && mPlayType == SuperPlayerDef.PlayerType.VOD) {
            setThumbnail(progress);
        }
    }

    @Override
    public void onSeekBarPointClick(View point, int position) {
        // A point click restarts the 7 s bar hide timer.
        if (mHideLockViewRunnable != null) {
            removeCallbacks(mHideViewRunnable);
            postDelayed(mHideViewRunnable, 7000L);
        }
    }

    @Override
    public void setCallback(IControllerCallback callback) {
        mControllerCallback = callback;
        // The cast view shares the same callback, so casting controls drive the same player.
        mCastScreenView.setControllerCallback(callback);
    }


    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBarProgress) {
        // The auto-hide timer is cancelled while the user drags, so the bars cannot disappear
        // under the finger.
        removeCallbacks(mHideViewRunnable);
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBarProgress) {
        // Converts the released position and seeks, then resumes; for example, progress 30 of max
        // 100 with mDuration 200 seeks to 60. The hide timer is posted again whether or not the
        // progress was in range.
        int progress = seekBarProgress.getProgress();
        int max = seekBarProgress.getMax();
        if (progress >= 0 && progress <= max) {
            toggleView(mLayoutReplay, false);
            float percent = (float) progress / (float) max;
            int position = (int) (mDuration * percent);
            if (mControllerCallback != null) {
                mControllerCallback.onSeekTo(position);
                mControllerCallback.onResume();
            }
        }
        postDelayed(mHideViewRunnable, 7000L);
    }

    @Override
    public long currentProgress() {
        // Scales by a fixed 100 rather than the bar's max; for example, progress 40 with mDuration
        // 500 returns 200.
        return (long) (mDuration * (mSeekBarProgress.getProgress() / 100f));

    }

    @Override
    public void setVideoQualityList(List<VideoQuality> videoQualityList) {
        mVideoQualityList = videoQualityList;
        // The list is also handed to the quality panel so its rows match.
        mLiveQualityView.setVideoQualityList(videoQualityList);
    }

    @Override
    public void updateVideoQuality(VideoQuality videoQuality) {
        // A null quality clears the label and leaves the panel's selection unchanged.
        if (videoQuality == null) {
            mTvQuality.setText("");
            return;
        }
        mDefaultVideoQuality = videoQuality;
        mTvQuality.setText(mDefaultVideoQuality.title);
        // With nothing to choose from, the label is set but no row is selected.
        if (mVideoQualityList == null || mVideoQualityList.size() == 0) {
            return;
        }
        if (mVideoQualityList.size() == 1 && (mVideoQualityList.get(0) == null || TextUtils.isEmpty(mVideoQualityList.get(0).title))) {
            return;
        }
        // The first entry whose title matches is selected; with no match, the panel keeps whatever
        // selection it had.
        for (int i = 0; i < mVideoQualityList.size(); i++) {
            VideoQuality quality = mVideoQualityList.get(i);
            if (quality != null && quality.title != null && quality.title.equals(mDefaultVideoQuality.title)) {
                mLiveQualityView.setSelectedIndex(i);
                return;
            }
        }
    }

    @Override
    public void hide() {
        // Slides the top bar 66 dp up and the bottom bar 66 dp down before they go GONE, and hides
        // the lock icon as well.
        isShowing = false;
        ViewAnimatorExtKt.hideViewToGone(mLayoutTop, DimensionsKt.dip(mLayoutTop, 66) * -1f);
        ViewAnimatorExtKt.hideViewToGone(mLayoutBottom, DimensionsKt.dip(mLayoutBottom, 66) * 1f);
        mLockScreenImg.setVisibility(View.GONE);

    }

    @Override
    public void show() {
        // Shows the lock icon and cancels its own hide timer. The key frame points are recomputed
        // from mDuration every time, so they follow duration changes reported since the last show.
        isShowing = true;
        mLockScreenImg.setVisibility(View.VISIBLE);
        if (mHideLockViewRunnable != null) {
            removeCallbacks(mHideLockViewRunnable);
        }
        List<TCPointSeekBar.PointParams> pointParams = new ArrayList<>();
        if (mTXPlayKeyFrameDescInfoList != null) {
            for (PlayKeyFrameDescInfo info : mTXPlayKeyFrameDescInfoList) {
                int position = (int) (info.time / mDuration * mSeekBarProgress.getMax());
                pointParams.add(new TCPointSeekBar.PointParams(position, -1));
            }
        }
        //设置关键帧打点
        mSeekBarProgress.setPointList(pointParams);
        ViewAnimatorExtKt.showViewToVisible(mLayoutTop, DimensionsKt.dip(mLayoutTop, 66) * -1f);
        ViewAnimatorExtKt.showViewToVisible(mLayoutBottom, DimensionsKt.dip(mLayoutBottom, 66) * 1f);
    }

    @Override
    public void hideController() {
        // Dismisses only the seat and share popups; the bars are left as they are.
        if (mSeatListPopWindow != null && mSeatListPopWindow.isShowing()) {
            mSeatListPopWindow.dismiss();
        }
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        }
    }

    //横屏清晰度
    public void showHorizontalQualityDialog() {
        // The panel is attached first, then told to show; the chosen quality goes to
        // onQualitySelected.
        addQualityView();
        mLiveQualityView.showLiveQualityView(videoQuality -> {
            onQualitySelected(videoQuality);
            return null;
        });
    }

    /**
     * Hides the bars, marks casting, refreshes the device name on the cast view and switches the
     * player to window mode.
     */
    public void startCastScreen() {
        hide();
        mIsCastScreen = true;
        mCastScreenView.updateDeviceName();
        if (mControllerCallback != null) {
            mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW,true);
        }
    }

    @Override
    public void toggle() {
        String log = "toggle()" + "mLockScreen:" + mLockScreen + "----isShowing:" + isShowing;
        // When unlocked, this flips the bars, and showing them restarts the 7 s hide timer. When
        // locked, the bars stay hidden and only the lock icon flashes for 7 s.
        if (!mLockScreen) {
            if (isShowing) {
                hide();
            } else {
                show();
                if (mHideViewRunnable != null) {
                    removeCallbacks(mHideViewRunnable);
                    postDelayed(mHideViewRunnable, 7000L);
                }
            }
        } else {
            mLockScreenImg.setVisibility(View.VISIBLE);
            if (mHideLockViewRunnable != null) {
                removeCallbacks(mHideLockViewRunnable);
                postDelayed(mHideLockViewRunnable, 7000L);
            }
        }
    }

    public void setVideoOrientation(String orientation) {
        mVideoOrientation = orientation;
    }

    @Override
    public void toggleDanmu(boolean checked) {
        // Mirrors the danmu state into the button's selection, which onClick reads for its next
        // toast.
        mBarrageOn = checked;
        mIvDanmu.setSelected(checked);
    }

    @Override
    public void updateImageSpriteInfo(PlayImageSpriteInfo imageSpriteInfo) {
        // The previous sprite is released before anything else, so a stream change never keeps the
        // old thumbnails.
        if (mTXImageSprite != null) {
            releaseTXImageSprite();
        }
        //根据是否有雪碧图切换进度显示
        if (imageSpriteInfo == null || imageSpriteInfo.imageUrls == null || imageSpriteInfo.imageUrls.size() == 0) {
            mGestureVideoProgressLayout.setProgressVisibility(true);
        } else {
            mGestureVideoProgressLayout.setProgressVisibility(false);
        }
        // For VOD, a sprite is always created, with null URLs when no info is given. For other
        // types, mTXImageSprite stays null after the release above, so setThumbnail does nothing.
        if (mPlayType == SuperPlayerDef.PlayerType.VOD) {
            mTXImageSprite = new TXImageSprite(getContext());
            if (imageSpriteInfo != null) {
                LogReport.getInstance().uploadLogs("image_sprite", 0L, 0);
                mTXImageSprite.setVTTUrlAndImageUrls(imageSpriteInfo.webVttUrl, imageSpriteInfo.imageUrls);
            } else {
                mTXImageSprite.setVTTUrlAndImageUrls(null, null);
            }
        }
    }

    @Override
    public void updateKeyFrameDescInfo(List<PlayKeyFrameDescInfo> keyFrameDescInfoList) {
        mTXPlayKeyFrameDescInfoList = keyFrameDescInfoList;
    }

    @Override
    public void setWatermark(Bitmap bitmap, float x, float y) {
        mWaterMarkBmp = bitmap;
        mWaterMarkBmpX = x;
        mWaterMarkBmpY = y;
    }

    /**
     * 更新播放状态
     *
     * @param playState
     */
    @Override
    public void updatePlayState(SuperPlayerDef.PlayerState playState) {
        // Sets the pause icon and replay button for each state; the stored state then decides what
        // taps and togglePlayState do.
        switch (playState) {
            case PLAYING:
            case LOADING:
                toggleView(mLayoutReplay, false);
                mIvPause.setImageResource(R.drawable.super_player_ic_vod_pause_normal);
                break;
            case PAUSE:
                toggleView(mLayoutReplay, false);
                mIvPause.setImageResource(R.drawable.super_player_ic_vod_play_normal);
                break;
            case END:
                toggleView(mLayoutReplay, true);
                mIvPause.setImageResource(R.drawable.super_player_ic_vod_play_normal);
                break;
            default:
                break;
        }
        mCurrentPlayState = playState;
    }

    @Override
    public void updatePlayType(SuperPlayerDef.PlayerType playType) {
        this.mPlayType = playType;
    }

    @Override
    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void updateOnlineNumber(String onlineNumber) {

    }

    @Override
    public void updateVideoProgress(long current, long duration) {
        // Negative values are clamped to 0 before any ratio is taken.
        mProgress = current < 0 ? 0 : current;
        mDuration = duration < 0 ? 0 : duration;
        System.out.println("当前进度：current:" + current + "----duration" + duration);
        // For example, current 90 with duration 360 gives 0.25, which is position 25 on a bar of
        // max 100. A zero duration gives 1.0 unless progress is also 0.
        float videoProgress = mDuration > 0 ? (float) ((float) mProgress / (float) mDuration) : 1.0f;
        // Zero progress forces the bar to 0 even when the duration is still 0.
        if (mProgress == 0) {
            mLivePushDuration = 0;
            videoProgress = 0f;
        }
        // Ratios above 1, such as current 400 with duration 360, leave the bar where it was.
        if (videoProgress >= 0 && videoProgress <= 1) {
            int curPos = Math.round(videoProgress * mSeekBarProgress.getMax());
            if (!mIsChangingSeekBarProgress) {
                mSeekBarProgress.setProgress(curPos);
            }
        }
        mTvCurrentPlayTime.setText(TCTimeUtil.formattedTime(mProgress));
        mTvTotalDurationTime.setText(TCTimeUtil.formattedTime(mDuration));
        // The trial hint shows while payment is not flagged as needed and the unclamped current
        // position is still below freeDuration. Its text shows freeDuration divided by 60, so 300
        // shows 5, followed by a coloured buy link.
        if (mBroadcastInfo != null && !mBroadcastInfo.isNeedToPay() && mBroadcastInfo.freeDuration > current) {
            toggleView(mTryLookHint, true);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            KtTextKt.appendLink(builder, "试看" + (mBroadcastInfo.freeDuration / 60) + "分钟，如需继续观看请", -1);
            KtTextKt.appendLink(builder, "购买视频", Cxt.getColor(R.color.color_FFA700));
            mTryLookHint.setText(builder);
        } else {
            toggleView(mTryLookHint, false);
        }
    }

    /**
     * Maps a boolean to VISIBLE or GONE, so hidden views take no layout space.
     */
    private void toggleView(View view, boolean show) {
        view.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Holds the controller weakly, so a delayed post does not keep a discarded controller
     * reachable; once it has been collected, run does nothing.
     */
    private static class HideLockViewRunnable implements Runnable {
        private WeakReference<TcVodControllerFullScreen> mWefControllerFullScreen;

        public HideLockViewRunnable(TcVodControllerFullScreen controllerFullScreen) {
            mWefControllerFullScreen = new WeakReference<>(controllerFullScreen);
        }

        @Override
        public void run() {
            if (mWefControllerFullScreen == null || mWefControllerFullScreen.get() == null) {
                return;
            }
            mWefControllerFullScreen.get().mLockScreenImg.setVisibility(View.GONE);
        }
    }

    private boolean isShowPathView = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tracks whether the view is currently attached to a window.
        isShowPathView = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowPathView = false;
    }

    @Override
    public void onEndCastScreen() {
        // Clears the casting flag that startCastScreen set.
        mIsCastScreen = false;
    }

    @Override
    public void setBackground(String url) {
        // Loads the URL into the background image view without changing its visibility;
        // showBackground and hideBackground control that.
        GlideImageLoaderKt.displayImage(mBackground, url);
    }

    @Override
    public void showBackground() {
        mBackground.setVisibility(VISIBLE);
    }

    @Override
    public void hideBackground() {
        mBackground.setVisibility(GONE);
    }

    @Override
    public void playError() {
        // A playback error brings up the replay button, which resumes through the callback.
        toggleView(mLayoutReplay, true);
    }

    @Override
    public void release() {
        // Only the image sprite is released here; the views and posted runnables are left as they
        // are.
        releaseTXImageSprite();
    }

    private PopupWindow mSeatListPopWindow;
    private View mSeatListControl;
    private BroadcastDetailResult mBroadcastInfo;

    /**
     * broadcastInfo must be non-null. The first seat matching seatId becomes currSeatId, and with
     * no match it falls back to the first seat; for example, seats 3, 7 with seatId 5 give 3. The
     * seat list button appears only with more than one seat, and in a LiveRoomActivity the explain
     * panel's saved visibility is restored.
     */
    public void setBroadcastInfo(BroadcastDetailResult broadcastInfo, int seatId) {
        mBroadcastInfo = broadcastInfo;
        if (mBroadcastInfo.seats != null && mBroadcastInfo.seats.size() > 0) {
            int currIndex = 0;
            for (int i = 0; i < mBroadcastInfo.seats.size(); i++) {
                BroadcastDetailResult.Seat seat = mBroadcastInfo.seats.get(i);
                if (seat != null && seatId == seat.seatId) {
                    currIndex = i;
                    break;
                }
            }
            if (mBroadcastInfo.seats.size() > currIndex) {
                if (mBroadcastInfo.seats.get(currIndex) != null) {
                    currSeatId = mBroadcastInfo.seats.get(currIndex).seatId;
                }
            }
        }
        if (mBroadcastInfo != null) {
            if (mBroadcastInfo.seats != null && mBroadcastInfo.seats.size() > 1) {
                mSeatListControl.setVisibility(VISIBLE);
            } else {
                mSeatListControl.setVisibility(GONE);
            }
        }

        if (getContext() instanceof LiveRoomActivity) {
            boolean isShow = LookExplainExtKt.getLookViewIsVisible(((LiveRoomActivity) getContext()));
            if (isShow) {
                mLookExplain.setVisibility(View.VISIBLE);
            } else {
                mLookExplain.setVisibility(View.GONE);
            }
        }
    }

    private View mForScreen;

    //活动说明
    private View mLookExplain, mLookCloseExplain, mLookContentExplain;

    /**
     * 添加清晰度的View
     */
    public void addQualityView() {
        //判断是否有控件，如果有先移除
        removeQualityView();
        // The panel is 219 dp wide, full height and pinned to the end edge. Because
        // removeQualityView ran just before, mLiveQualityView has no parent here, and Android's
        // addView throws for a child that already has one.
        Constraints.LayoutParams params = new Constraints.LayoutParams(DimensionsKt.dip(getContext(), 219), ViewGroup.LayoutParams.MATCH_PARENT);
        params.topToTop = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        addView(mLiveQualityView, params);
        isShowQuality = true;
    }

    /**
     * #移除清晰度的View
     */
    public void removeQualityView() {
        // Detaches the panel from whatever parent holds it; the flag is cleared even if it was not
        // attached.
        ViewParent parent = mLiveQualityView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mLiveQualityView);
        }
        isShowQuality = false;
    }

    public void showQualityView() {
        // Uses the same guards as updateVideoQuality, so the panel never opens with nothing to
        // choose from.
        if (mVideoQualityList == null || mVideoQualityList.size() == 0) {
            return;
        }
        if (mVideoQualityList.size() == 1 && (mVideoQualityList.get(0) == null || TextUtils.isEmpty(mVideoQualityList.get(0).title))) {
            return;
        }
        showHorizontalQualityDialog();
    }

    private void onQualitySelected(VideoQuality videoQuality) {
        // Forwards the choice to the player and then closes the panel; the label updates only when
        // updateVideoQuality is called back.
        if (mControllerCallback != null) {
            mControllerCallback.onQualityChange(videoQuality);
        }
        removeQualityView();
    }
}
