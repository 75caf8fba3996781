/*
 * Hosts one video surface plus three swappable controller overlays (window, landscape full screen,
 * portrait full screen), a floating-window controller, and danmaku, chat, gift banner, loading
 * animation and broadcast-state views. initView moves the inflated children into this
 * RelativeLayout, then initPlayer creates the SuperPlayer and attaches the controller that matches
 * the player's starting mode. Controllers report user actions to mControllerCallback, which drives
 * the player and pushes the result back to the mode controllers. The player reports playback
 * events to mSuperPlayerObserver, which updates the same controllers. The host forwards onResume,
 * onPause and resetPlayer, and calls setBroadcastInfo and playWithModel to start playback.
 */
package com.zenrilor.superplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zenrilor.base.network.holder.SpiceHolder;
import com.zenrilor.orc.event.EventManagerKitKt;
import com.zenrilor.orc.ext.DimensionsKt;
import com.zenrilor.orc.http.exception.RxThrowable;
import com.zenrilor.orc.http.listener.RequestListener;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.ui.toast.UIToast;
import com.zenrilor.room.CastScreenActivity;
import com.zenrilor.room.dialog.LiveReportDialog;
import com.zenrilor.room.liveroom.LiveRoomActivity;
import com.zenrilor.superplayer.bean.PlayImageSpriteInfo;
import com.zenrilor.superplayer.bean.PlayKeyFrameDescInfo;
import com.zenrilor.superplayer.bean.VideoQuality;
import com.zenrilor.superplayer.controller.IController;
import com.zenrilor.superplayer.controller.IControllerCallback;
import com.zenrilor.superplayer.controller.live.TCControllerFloat;
import com.zenrilor.superplayer.controller.vod.TcNewVodControllerFullScreen;
import com.zenrilor.superplayer.controller.vod.TcNewVodControllerWindow;
import com.zenrilor.superplayer.controller.vod.VodControllerPortraitFullScreen;
import com.zenrilor.superplayer.net.LogReport;
import com.zenrilor.superplayer.player.SuperPlayer;
import com.zenrilor.superplayer.player.SuperPlayerDef;
import com.zenrilor.superplayer.player.SuperPlayerImpl;
import com.zenrilor.superplayer.player.SuperPlayerObserver;
import com.zenrilor.superplayer.utils.LelinkSourceManager;
import com.zenrilor.superplayer.utils.NetWatcher;
import com.zenrilor.superplayer.utils.TCImageUtil;
import com.zenrilor.superplayer.view.LiveGiftBannerView;
import com.zenrilor.superplayer.view.TCChatMessageView;
import com.zenrilor.superplayer.view.TCDanmuView;
import com.zenrilor.wood.R;
import com.net.model.chick.room.BarrageListResult;
import com.net.model.chick.room.BroadcastDetailResult;
import com.net.model.chick.room.Comment;
import com.net.network.chick.room.BarrageListRequest;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import org.jetbrains.annotations.NotNull;

/**
 * 点播播放UI
 *
 */
public class SuperVodPlayerView extends RelativeLayout {
    private static final String TAG = "SuperPlayerView";

    /**
     * Created in initPlayer, which every constructor reaches through initView, so the methods
     * below use it without a null check until resetPlayer destroys it.
     */
    public  SuperPlayer        mSuperPlayer;
    /**
     * Found in the inflated layout and detached from it, but never added to this view; it is shown
     * only by adding it to the WindowManager when FLOAT mode is entered.
     */
    private TCControllerFloat mControllerFloat;
    /**
     * Both controller params are MATCH_PARENT, so whichever controller is attached covers the
     * whole video area.
     */
    private RelativeLayout.LayoutParams mVodControllerWindowParams;
    private RelativeLayout.LayoutParams mVodControllerFullScreenParams;
    public IController                 mFullScreenPlayer;
    public IController                 mWindowPlayer;
    /**
     * Window params are the ones the parent gave this view while in WINDOW mode. Full-screen
     * params are a MATCH_PARENT instance of the same class. Both are filled by
     * captureLayoutParams, and a switch that needs one aborts while it is still null.
     */
    private      ViewGroup.LayoutParams  mLayoutParamWindowMode;
    private      ViewGroup.LayoutParams  mLayoutParamFullScreenMode;

    private TXCloudVideoView mTXCloudVideoView;

    /**
     * mOrientation keeps the last sensor bucket (-1, 0, 90, 180 or 270); the listener compares
     * against it so a mode switch fires only when the bucket changes.
     */
    private OrientationEventListener    mOrientationListener;
    private int                         mOrientation;
    /**
     * Both are assigned only when FLOAT mode is entered; the float back button and
     * onFloatPositionChange use them afterwards.
     */
    private WindowManager               mWindowManager;
    private WindowManager.LayoutParams  mWindowParams;
    private Context                     mContext;
    /**
     * Passed to checkOp as the overlay permission check on devices below API 23.
     */
    private final int OP_SYSTEM_ALERT_WINDOW = 24;
    /**
     * Copied from the broadcast in setBroadcastInfo and sent as the broadcast id of every barrage
     * request.
     */
    private int                         mBroadcastId;
    /**
     * 直播信息
     */
    private  BroadcastDetailResult      mBroadcastInfo;

    /**
     * Set only by onDanmuToggle when the player type is VOD; it gates isCanSendDanmu together with
     * the danmaku view's prepared state.
     */
    private boolean                     mEnableDanmu;
    /**
     * The inflated layout is never attached; its children are moved into this view, but it is
     * still the anchor view for the snapshot popup.
     */
    private ViewGroup                   mRootView;
    /**
     * Created in initPlayer and again on demand in onPlayTimeShiftLive. It is started only for
     * time-shift live playback, and stopped on stop, on pause or seek of non-VOD playback, and in
     * stopPlay.
     */
    private NetWatcher                  mWatcher;

    /**
     * Set by the host through setPlayerViewCallback; each use checks for null, so the view also
     * works without a host callback.
     */
    private OnSuperPlayerViewCallback mPlayerViewCallback;
    //自定义播放器控件
    private TCDanmuView mDanmuView;
    /**
     * These views come out of the inflated layout and are re-added to this view in initView with
     * their own layout rules.
     */
    private LiveGiftBannerView mGiftBannerView;
    private SVGAImageView mLoadingImg;
    private TCChatMessageView           mChatMessageView;
    /**
     * While true, onSwitchPlayMode returns at once and the orientation listener does not switch
     * modes. Besides the lock button, a switch to WINDOW during casting sets it, and only
     * onEndCaseScreen clears it.
     */
    public  boolean                     mLockScreen = false;
    /**
     * Remembers the chat toggle for non-VOD playback, so unlocking the screen restores the chat
     * list only if the user had left it on.
     */
    private boolean                     mChatEnabled = true;
    protected IController mPortraitFullPlayer;
    /**
     * Replaced by model.orientation in playWithModel, which may be null. The value "vertical"
     * turns FULLSCREEN requests into PORTRAIT_FULLSCREEN and stops sensor-driven mode switches.
     */
    private String mVideoOrientation = "horizontal";
    /**
     * 正在投屏
     */
    private boolean             mIsCastScreen=false;
    /**
     * Shown by switchLiveState when isLiveEnd holds, and hidden again in onPlayBegin.
     */
    private TextView            mBroadcastState;
    /**
     * Records whether the player was PLAYING at the last onPause or onResume. For VOD, onResume
     * resumes only when it is true, so a video the user paused stays paused when the activity
     * comes back.
     */
    public  boolean             isResume        = true;

    /**
     * All three constructors build the views, controllers and player through initView, so a view
     * inflated from XML is ready for playWithModel.
     */
    public SuperVodPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SuperVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SuperVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the controllers during finalization; anything release throws is caught and
        // logged so it does not escape finalize.
        super.finalize();
        try {
            release();
        } catch (Throwable throwable) {
            TXCLog.e(TAG, Log.getStackTraceString(throwable));
        }
    }
    /**
     * Posted from initPlayer so that it runs after this view has been given layout params by its
     * parent.
     */
    private void captureLayoutParams() {
        // The window params are captured only when the player starts in WINDOW mode; in any other
        // starting mode they stay null, and switches back to WINDOW from full screen or float
        // abort.
        if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.WINDOW) {
            mLayoutParamWindowMode = getLayoutParams();
        }
        try {
            // Reflection builds the parent's own LayoutParams subclass through its (int, int)
            // constructor with -1, -1, which is MATCH_PARENT, so setLayoutParams receives a type
            // the parent accepts. If that constructor is missing, the exception is printed and the
            // field stays null.
            Class<? extends ViewGroup.LayoutParams> aClass = getLayoutParams().getClass();
            mLayoutParamFullScreenMode = aClass.getDeclaredConstructor(int.class,int.class).newInstance(-1,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlayer() {
        // The player renders into mTXCloudVideoView and reports all playback events to
        // mSuperPlayerObserver; the observer must be set before any play call so that no event is
        // lost.
        mSuperPlayer = new SuperPlayerImpl(mContext, mTXCloudVideoView);
        mSuperPlayer.setObserver(mSuperPlayerObserver);
        // The chat view is told the starting mode here; onSwitchPlayMode tells it of every later
        // mode.
        mChatMessageView.setPlayerMode(mSuperPlayer.getPlayerMode());
        // Only the controller for the starting mode is attached, and the danmaku view is moved
        // into it at index 0. The other controllers stay detached until onSwitchPlayMode adds
        // them.
        if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            addView(mFullScreenPlayer);
            mFullScreenPlayer.toggle();
            addDanmuViewToFirst(mFullScreenPlayer);
        } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.WINDOW) {
            addView(mWindowPlayer);
            addDanmuViewToFirst(mWindowPlayer);
            mWindowPlayer.toggle();
        }else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
            addView(mPortraitFullPlayer);
            addDanmuViewToFirst(mPortraitFullPlayer);
            mPortraitFullPlayer.toggle();
        }
        // Sets the gift banner's top margin for the starting mode.
        updateGiftBannerPosition();
        post(() -> captureLayoutParams());
        LogReport.getInstance().setAppName(mContext);
        LogReport.getInstance().setPackageName(mContext);
        //Log 监听
        if (mWatcher == null) {
            mWatcher = new NetWatcher(mContext);
        }
    }

    /**
     * The order is needed: controllers must exist before their callbacks are set, the children
     * must leave mRootView before they are added here because a view can have only one parent, and
     * the player must exist before onDanmuToggle reads its type.
     */
    private void initView(Context context) {
        mContext    = context;
        // Inflated with no parent, so the root's own layout params are never applied; only its
        // children are used.
        mRootView   = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.superplayer_vod_view, null);

        mTXCloudVideoView       = mRootView.findViewById(R.id.superplayer_cloud_video_view);
        createControllers();
        mControllerFloat        = mRootView.findViewById(R.id.superplayer_controller_float);
        mDanmuView              = mRootView.findViewById(R.id.superplayer_danmuku_view);
        mGiftBannerView         = mRootView.findViewById(R.id.live_gift_banner_view);
        mLoadingImg             = mRootView.findViewById(R.id.loading_img);
        mChatMessageView        = mRootView.findViewById(com.polo.ibrolive.R.id.chat_message_view);
        mBroadcastState         = mRootView.findViewById(R.id.broadcast_state);
        mVodControllerWindowParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mVodControllerFullScreenParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mFullScreenPlayer.setCallback(mControllerCallback);
        mWindowPlayer.setCallback(mControllerCallback);
        mControllerFloat.setCallback(mControllerCallback);
        mPortraitFullPlayer.setCallback(mControllerCallback);

        removeAllViews();
        mRootView.removeView(mDanmuView);
        mRootView.removeView(mTXCloudVideoView);
        mRootView.removeView(mControllerFloat);
        mRootView.removeView(mLoadingImg);
        mRootView.removeView(mChatMessageView);
        mRootView.removeView(mGiftBannerView);
        mRootView.removeView(mBroadcastState);
        // The video view is added first, so it sits at the bottom of the z-order and the chat,
        // gift, loading and state views draw above it.
        addView(mTXCloudVideoView);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The chat list is pinned to the bottom edge with its natural size.
        addView(mChatMessageView, layoutParams);


        RelativeLayout.LayoutParams giftParamsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 60 dp from the top, the same margin updateGiftBannerPosition uses for WINDOW mode.
        giftParamsLayoutParams.topMargin = DimensionsKt.dip(getContext(), 60);
        giftParamsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mGiftBannerView, giftParamsLayoutParams);

        // The loading animation has a fixed 100 by 25 dp box centered in the player.
        RelativeLayout.LayoutParams svgParams = new RelativeLayout.LayoutParams(
                DimensionsKt.dip(getContext(), 100),
                DimensionsKt.dip(getContext(), 25));
        svgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mLoadingImg, svgParams);

        RelativeLayout.LayoutParams stateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The broadcast-state label is centered in the player, over the video.
        mBroadcastState.setLayoutParams(stateLayoutParams);
        addView(mBroadcastState);

        // Hides the loading animation if it is showing; the call does nothing when the context is
        // not an Activity or is finishing.
        toggleLoadingState(false);
        // Registered before initPlayer moves the danmaku view into a controller, since
        // startListener sets the danmaku click listener.
        startListener();
        initPlayer();
        // Starts with danmaku on. For VOD this enables the danmaku view; for other player types it
        // shows the chat list. All three mode controllers get the matching toggle state.
        mControllerCallback.onDanmuToggle(true);
    }

    /**
     * Detaches the danmaku view from whatever holds it and inserts it at index 0 of the
     * controller, so the controller's own buttons draw above the danmaku. The cast requires each
     * controller to be a ViewGroup.
     */
    private void addDanmuViewToFirst(IController controller) {
        if (mDanmuView != null) {
            if (mDanmuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDanmuView.getParent()).removeView(mDanmuView);
            }
            ((ViewGroup) controller).addView(mDanmuView, 0);
        }
    }

    /** The controllers of the three play modes; the live view (SuperPlayerView) makes its own. */
    protected void createControllers() {
        // Called by initView before any callback is set. An override must assign all three fields,
        // because initView calls setCallback on each of them.
        mFullScreenPlayer = new TcNewVodControllerFullScreen(mContext);
        mWindowPlayer = new TcNewVodControllerWindow(mContext);
        mPortraitFullPlayer = new VodControllerPortraitFullScreen(mContext);
    }

    /**
     * The casts below hold only for the controller types created by createControllers; a subclass
     * that creates other controller types must override these methods as well.
     */
    protected VideoQuality getDefaultVideoQuality() {
        return ((TcNewVodControllerFullScreen) mFullScreenPlayer).getMDefaultVideoQuality();
    }

    /**
     * Only the full-screen controller also receives the video id.
     */
    protected void setControllersBroadcastInfo(BroadcastDetailResult info, int videoId) {
        ((TcNewVodControllerWindow) mWindowPlayer).setBroadcastInfo(info);
        ((TcNewVodControllerFullScreen) mFullScreenPlayer).setBroadcastInfo(info, videoId);
        ((VodControllerPortraitFullScreen) mPortraitFullPlayer).setBroadcastInfo(info);
    }

    /**
     * Puts all three mode controllers into casting state; startCastScreen calls it after the cast
     * session has been started.
     */
    protected void startControllersCastScreen() {
        ((TcNewVodControllerWindow) mWindowPlayer).startCastScreen();
        ((TcNewVodControllerFullScreen) mFullScreenPlayer).startCastScreen();
        ((VodControllerPortraitFullScreen) mPortraitFullPlayer).startCastScreen();
    }

    /**
     * Casts the controller to View; the one-argument form gives it MATCH_PARENT in both
     * directions.
     */
    private void addView(IController controller) {
        addView((View) controller, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addView(IController controller, ViewGroup.LayoutParams params) {
        addView((View) controller, params);
    }

    private void removeView(IController controller) {
        removeView((View) controller);
    }

    /**
     * Calls AppOpsManager.checkOp(int, int, String) through reflection with the calling uid and
     * this package, and compares the result with MODE_ALLOWED. Any reflection failure is logged
     * and the op is treated as allowed.
     */
    private boolean checkOp(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method m = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return (int) m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            TXCLog.e(TAG, Log.getStackTraceString(e));
        }
        return true;
    }


    /**
     * One callback shared by the four controllers: it applies a user action to the player and to
     * this view, then pushes the new state to the mode controllers.
     */
    private final IControllerCallback mControllerCallback = new IControllerCallback() {

        @Override
        public void onBackPressed(SuperPlayerDef.PlayerMode currentMode) {
            // Back from WINDOW goes to the host, back from either full screen returns to WINDOW
            // with rotation, and back from FLOAT removes the floating window before telling the
            // host.
            switch (currentMode) {
                case WINDOW:
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.onClickSmallReturnBtn();
                    }
                    break;
                case FULLSCREEN:
                case PORTRAIT_FULLSCREEN:
                    onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW, true);
                    break;
                case FLOAT:
                    mWindowManager.removeView(mControllerFloat);
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.onClickFloatCloseBtn();
                    }
                    break;
                default:
                    break;
            }
        }

        // A null bitmap shows a failure toast; otherwise the snapshot popup opens.
        private void showSnapshot(Bitmap bitmap) {
            if (bitmap != null) {
                showSnapshotWindow(bitmap);
            } else {
                UIToast.toast("截图失败");
            }
        }

        @Override
        public void onCastScreen() {
            // Only opens CastScreenActivity. Casting actually starts later, when a
            // "start_cast_screen" event with true reaches onCastStartEvent.
            Intent intent=new Intent(getContext(), CastScreenActivity.class);
            getContext().startActivity(intent);
        }


        @Override
        public void onDanmuToggle(boolean isOpen) {
            // VOD toggles the scrolling danmaku view, and other player types show or hide the chat
            // list instead. Either way the three controllers update their toggle button.
            if (mSuperPlayer.getPlayerType() == SuperPlayerDef.PlayerType.VOD){
                if (mDanmuView != null) {
                    mEnableDanmu = isOpen;
                    mDanmuView.toggle(isOpen);
                }
            }else {
                mChatEnabled = isOpen;
                if (isOpen){
                    mChatMessageView.setVisibility(VISIBLE);
                }else {
                    mChatMessageView.setVisibility(GONE);
                }
            }
            mFullScreenPlayer.toggleDanmu(isOpen);
            mWindowPlayer.toggleDanmu(isOpen);
            mPortraitFullPlayer.toggleDanmu(isOpen);
        }

        @Override
        public void onEndCaseScreen() {
            // Both flags are cleared because a switch to WINDOW during casting forced mLockScreen
            // on. The cast session is stopped after the controllers leave casting state.
            mIsCastScreen=false;
            mLockScreen = false;
            mWindowPlayer.onEndCastScreen();
            mFullScreenPlayer.onEndCastScreen();
            mPortraitFullPlayer.onEndCastScreen();
            LelinkSourceManager.INSTANCE.stopCastScreen();
        }


        @Override
        public void onFloatPositionChange(int xPos, int yPos) {
            // Moves the floating window; mWindowParams and mWindowManager exist only after FLOAT
            // mode has been entered.
            mWindowParams.x = xPos;
            mWindowParams.y = yPos;
            mWindowManager.updateViewLayout(mControllerFloat, mWindowParams);
        }

        @Override
        public void onHWAccelerationToggle(boolean isOpen) {
            mSuperPlayer.enableHardwareDecode(isOpen);
        }

        @Override
        public void onLockScreen(boolean isLock) {
            // Locking hides the chat list, pauses the danmaku and hides gifts, and the three
            // controllers show the lock. Unlocking resumes the danmaku only if it is paused, and
            // shows the chat again only when mChatEnabled is true.
            mLockScreen = isLock;
            mWindowPlayer.onLockScreen(isLock);
            mFullScreenPlayer.onLockScreen(isLock);
            mPortraitFullPlayer.onLockScreen(isLock);
            if (isLock) {
                if (mDanmuView != null) {
                    if (mDanmuView.isPrepared()) {
                        mDanmuView.pause();
                    }
                }
            } else {
                if (mDanmuView != null) {
                    if (mDanmuView.isPaused()) {
                        mDanmuView.resume();
                    }
                }
            }
            if (isLock) {
                mChatMessageView.setVisibility(View.GONE);
            } else {
                mChatMessageView.setVisibility(mChatEnabled ? View.VISIBLE : View.GONE);
            }
            mGiftBannerView.setShowGift(!isLock);
            // Inside LiveRoomActivity the full-screen gift effects are also hidden or shown with
            // the lock.
            if (getContext() instanceof LiveRoomActivity) {
                ((LiveRoomActivity) getContext()).getGiftEffectFragment().setShowGift(!isLock);
            }
        }

        @Override
        public void onMirrorToggle(boolean isMirror) {
            mSuperPlayer.setMirror(isMirror);

        }

        @Override
        public void onPause() {
            // Non-VOD playback also stops the network watcher; the danmaku view pauses only if it
            // is prepared.
            mSuperPlayer.pause();
            if (mSuperPlayer.getPlayerType() != SuperPlayerDef.PlayerType.VOD && mWatcher != null) {
                mWatcher.stop();
            }
            if (mDanmuView != null&&mDanmuView.isPrepared()) {
                mDanmuView.pause();
            }
        }

        @Override
        public void onQualityChange(VideoQuality quality) {
            // A quality without a url is ignored. While casting, the new url goes to the cast
            // session and not to the local player; the controllers' quality label changes in both
            // cases.
            if (quality != null &&!TextUtils.isEmpty(quality.url)) {
                //投屏
                if(mIsCastScreen){
                    LelinkSourceManager.INSTANCE.switchQuality(quality.url);
                }else {
                    mSuperPlayer.switchStream(quality);
                }
                mFullScreenPlayer.updateVideoQuality(quality);
                mWindowPlayer.updateVideoQuality(quality);
                mPortraitFullPlayer.updateVideoQuality(quality);
            }
        }

        @Override
        public void onResume() {
            // A finished video restarts through reStart and a paused one resumes. In any other
            // state only the danmaku is resumed, and only if it is enabled and paused.
            if (mSuperPlayer.getPlayerState() == SuperPlayerDef.PlayerState.END) {
                mSuperPlayer.reStart();
            } else if (mSuperPlayer.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                mSuperPlayer.resume();
            }
            if (isCanSendDanmu() && mDanmuView.isPaused()) {
                mDanmuView.resume();
            }
        }

        @Override
        public void onResumeLive() {
            mSuperPlayer.resumeLive();
        }

        @Override
        public void onSeekTo(int position) {
            // After seeking, the danmaku on screen and the current list are cleared, and the
            // 60-unit window from the new position is fetched, in the same units passed to seek.
            mSuperPlayer.seek(position);
            if (mDanmuView != null) {
                mDanmuView.clearDanmakusOnScreen();
                mDanmuView.notifyCurrentDanmakuList(new ArrayList<>());
                requestDanmakuData(position);
            }
        }

        @Override
        public void onSnapshot() {
            // The snapshot arrives asynchronously in the listener; a null bitmap there shows the
            // failure toast.
            mSuperPlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
                @Override
                public void onSnapshot(Bitmap bitmap) {
                    showSnapshot(bitmap);
                }
            });
        }

        @Override
        public void onSpeedChange(float speedLevel) {
            mSuperPlayer.setRate(speedLevel);
        }

        @Override
        public void onSwitchPlayMode(SuperPlayerDef.PlayerMode playMode, boolean isRotate) {
            // A FULLSCREEN request for a vertical video becomes PORTRAIT_FULLSCREEN. For example,
            // the full-screen button on a "vertical" video opens the portrait controller and never
            // rotates to landscape.
            if (playMode == SuperPlayerDef.PlayerMode.FULLSCREEN && TextUtils.isEmpty(mVideoOrientation)==false&&mVideoOrientation.equals("vertical")){
                playMode=SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN;
            }
            // Requests for the current mode do nothing, and while the screen is locked no switch
            // happens.
            if (mSuperPlayer.getPlayerMode() == playMode) {
                return;
            }
            if (mLockScreen) {
                return;
            }
            // All controllers are hidden first; the branch for the target mode then attaches and
            // toggles the one it needs.
            mFullScreenPlayer.hide();
            mWindowPlayer.hide();
            mControllerFloat.hide();
            mPortraitFullPlayer.hide();
            mChatMessageView.setPlayerMode(playMode);
            if (playMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                // Full-screen params come from captureLayoutParams; until they exist the switch
                // stops here.
                if (mLayoutParamFullScreenMode == null) return;
                if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.WINDOW) {
                    removeView(mWindowPlayer);
                } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
                    mPortraitFullPlayer.hideController();
                    removeView(mPortraitFullPlayer);
                }
                // From WINDOW the landscape controller is always attached. From
                // PORTRAIT_FULLSCREEN it is attached only when the broadcast's contentType is 2,
                // and mBroadcastInfo is read in that case.
                if (mSuperPlayer.getPlayerMode() != SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN || mBroadcastInfo.contentType == 2) {
                    addView(mFullScreenPlayer, mVodControllerFullScreenParams);
                    addDanmuViewToFirst(mFullScreenPlayer);
                }
                mFullScreenPlayer.toggle();
                // Makes this view fill its parent with the MATCH_PARENT params captured earlier.
                setLayoutParams(mLayoutParamFullScreenMode);
                if (isRotate) {
                    // isRotate is false when the orientation listener switched the mode, because
                    // the listener sets the activity orientation itself.
                    rotateScreenOrientation(1);
                }
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onStartFullScreenPlay();
                }
            } else if (playMode == SuperPlayerDef.PlayerMode.WINDOW) {
                // Returning to the window while casting locks the screen, which blocks further
                // switches and sensor rotation until onEndCaseScreen.
                if (mIsCastScreen) {
                    mLockScreen = true;
                }
                // Leaving FLOAT relaunches the activity class that hosts this view, moves
                // rendering from the floating view back to mTXCloudVideoView, removes the floating
                // window and resumes playback. A non-Activity context shows a toast and aborts.
                if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                    try {
                        Context context = getContext();
                        if (!(context instanceof Activity)) {
                            Toast.makeText(context, "悬浮播放失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(getContext(), context.getClass());
                        mContext.startActivity(intent);
                        mSuperPlayer.pause();
                        if (mLayoutParamWindowMode == null) return;
                        mWindowManager.removeView(mControllerFloat);
                        mSuperPlayer.setPlayerView(mTXCloudVideoView);
                        mSuperPlayer.resume();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    // Window params come from captureLayoutParams; without them the switch back to
                    // the window stops here.
                    if (mLayoutParamWindowMode == null)
                        return;
                    mFullScreenPlayer.hideController();
                    removeView(mFullScreenPlayer);
                    addView(mWindowPlayer, mVodControllerWindowParams);
                    setLayoutParams(mLayoutParamWindowMode);
                    if (isRotate) {
                        rotateScreenOrientation(2);
                    }
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.onStopFullScreenPlay();
                    }
                } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
                    if (mLayoutParamWindowMode == null) return;
                    mPortraitFullPlayer.hideController();
                    removeView(mPortraitFullPlayer);
                    addView(mWindowPlayer, mVodControllerWindowParams);
                    setLayoutParams(mLayoutParamWindowMode);
                    if (isRotate) {
                        rotateScreenOrientation(2);
                    }
                    if (mPlayerViewCallback != null) {
                        mPlayerViewCallback.onStopFullScreenPlay();
                    }
                }
                // Reached by each WINDOW path that did not return early; the danmaku view moves
                // into the window controller before the controller is toggled.
                addDanmuViewToFirst(mWindowPlayer);
                mWindowPlayer.toggle();
            } else if (playMode == SuperPlayerDef.PlayerMode.FLOAT) {
                TXCLog.i(TAG, "requestPlayMode Float :" + Build.MANUFACTURER);
                SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
                // Float mode does nothing unless SuperPlayerGlobalConfig enables it.
                if (!prefs.enableFloatWindow) {
                    return;
                }
                //检查是否授予悬浮窗权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(mContext)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        mContext.startActivity(intent);
                        return;
                    }
                } else if (!checkOp(mContext, OP_SYSTEM_ALERT_WINDOW)) {
                    Toast.makeText(mContext, "进入设置页面失败,请手动开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Playback is paused before rendering moves to the floating view, and resumes only
                // once that view is found.
                mSuperPlayer.pause();
                mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mWindowParams = new WindowManager.LayoutParams();
                // From API 26 (O) app overlays must use TYPE_APPLICATION_OVERLAY; earlier versions
                // use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                // Not focusable and not touch-modal: the floating window takes no key input, and
                // touches outside it go to the windows beneath.
                mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mWindowParams.format = PixelFormat.TRANSPARENT;
                mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Position and size of the floating window come from the global config rectangle.
                SuperPlayerGlobalConfig.TXRect floatRect = prefs.floatViewRect;
                mWindowParams.x = floatRect.x;
                mWindowParams.y = floatRect.y;
                mWindowParams.width = floatRect.width;
                mWindowParams.height = floatRect.height;
                try {
                    // If the window manager refuses the view, a toast is shown and the switch
                    // aborts with the player still paused and the mode unchanged.
                    mWindowManager.addView(mControllerFloat, mWindowParams);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "悬浮播放失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // If the floating controller has no video view, the render target stays unchanged
                // and the player stays paused.
                TXCloudVideoView floatPlayerView = mControllerFloat.getFloatVideoView();
                if (floatPlayerView != null) {
                    mSuperPlayer.setPlayerView(floatPlayerView);
                    mSuperPlayer.resume();
                }
                LogReport.getInstance().uploadLogs("floatmode", 0L, 0);

            } else if (playMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
                // Portrait full screen needs the same MATCH_PARENT params as landscape and
                // requests portrait orientation when isRotate is set.
                if (mLayoutParamFullScreenMode == null) return;
                if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.WINDOW) {
                    removeView(mWindowPlayer);
                } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                    mFullScreenPlayer.hideController();
                    removeView(mFullScreenPlayer);
                }
                addView(mPortraitFullPlayer, mVodControllerFullScreenParams);
                addDanmuViewToFirst(mPortraitFullPlayer);
                mPortraitFullPlayer.toggle();
                setLayoutParams(mLayoutParamFullScreenMode);
                if (isRotate) {
                    rotateScreenOrientation(2);
                }
                if (mPlayerViewCallback != null) {
                    mPlayerViewCallback.onStartFullScreenPlay();
                }
            }
            // The player's mode is updated only here, so every branch above compares against the
            // old mode, and an early return leaves the old mode in place.
            mSuperPlayer.switchPlayMode(playMode);
            // Runs after switchPlayMode because the banner margin is chosen from the new mode.
            updateGiftBannerPosition();
        }

        @Override
        public void updateOnlineNumber(String count) {
            mWindowPlayer.updateOnlineNumber(count);
            mFullScreenPlayer.updateOnlineNumber(count);
            mPortraitFullPlayer.updateOnlineNumber(count);
        }
    };

    /**
     * Mode 1 requests landscape, mode 2 portrait, and other values do nothing; the context must be
     * an Activity.
     */
    private void rotateScreenOrientation(int mode) {
        switch (mode) {
            case 1:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    /**
     * Receives player events and mirrors them into the loading view, the state label, the danmaku
     * and chat views and the three mode controllers.
     */
    public SuperPlayerObserver mSuperPlayerObserver = new SuperPlayerObserver() {

        // Allows one barrage request per minute of playback, reset each time the position leaves
        // the 10 to 45 part of the minute.
        private boolean hasRequestDanmu = false;

        @SuppressLint("SetTextI18n")
        @Override
        public void onNetStatus(Bundle status) {
            // Network status is only passed to the base implementation.
            super.onNetStatus(status);
        }

        @Override
        public void onPlayBegin(String title) {
            // Playback start hides the loading animation and the ended-state label, and marks the
            // three controllers as PLAYING.
            toggleLoadingState(false);
            mBroadcastState.setVisibility(GONE);
            mWindowPlayer.updatePlayState(SuperPlayerDef.PlayerState.PLAYING);
            mFullScreenPlayer.updatePlayState(SuperPlayerDef.PlayerState.PLAYING);
            mPortraitFullPlayer.updatePlayState(SuperPlayerDef.PlayerState.PLAYING);
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
            // Only the window and landscape controllers hide their placeholder background here.
            mWindowPlayer.hideBackground();
            mFullScreenPlayer.hideBackground();
            if (isCanSendDanmu() && mDanmuView.isPaused()) {
                mDanmuView.resume();
            }
            // Ends the loading period that the watcher started in onPlayLoading.
            if (mWatcher != null) {
                mWatcher.exitLoading();
            }
        }

        @Override
        public void onPlayProgress(long current, long duration) {
            // Progress is ignored while the view is detached from a window.
            if (!isAttachedToWindow()) {
                return;
            }

            toggleLoadingState(false);
            // With broadcast info set, the broadcast's originalDuration replaces the player's
            // duration for the progress bars and for the range check below.
            if (mBroadcastInfo != null)
                duration = mBroadcastInfo.originalDuration;
            mWindowPlayer.updateVideoProgress(current, duration);
            mFullScreenPlayer.updateVideoProgress(current, duration);
            mPortraitFullPlayer.updateVideoProgress(current, duration);
            long tick = current % 60;
            // Example: at current 70, tick is 10, so barrage for 70 to 130 is requested and the
            // flag is set. Ticks 11 to 45 (71 to 105) are skipped, tick 46 clears the flag, and at
            // 130 (tick 10) the range 130 to 190 is requested.
            if (!hasRequestDanmu && tick >= 10 && tick <= 45 && current <= duration) {
                hasRequestDanmu = true;
                requestDanmakuData((int) current);
            } else {
                tick = current % 60;
                if (tick < 10 || tick > 45) {
                    hasRequestDanmu = false;
                }
            }
            String state = "当前进度：" + current;
            if (mBroadcastInfo != null) {
                // Once the position reaches freeDuration, playback pauses and
                // "try_look_five_minutes" is posted when the user is not logged in or
                // isNeedToPay() returns false.
                if (current >= mBroadcastInfo.freeDuration) {
                    if (!JohnUser.getSharedUser().hasLogin() || !mBroadcastInfo.isNeedToPay()) {
                        mSuperPlayer.pause();
                        EventManagerKitKt.postAction(this, "try_look_five_minutes", null);
                    }
                }
            }
        }

        @Override
        public void onPlayPause() {
            // Pause marks the three controllers as PAUSE and hides the loading animation.
            toggleLoadingState(false);
            mWindowPlayer.updatePlayState(SuperPlayerDef.PlayerState.PAUSE);
            mFullScreenPlayer.updatePlayState(SuperPlayerDef.PlayerState.PAUSE);
            mPortraitFullPlayer.updatePlayState(SuperPlayerDef.PlayerState.PAUSE);
        }

        @Override
        public void onPlayStop() {
            toggleLoadingState(false);
            // A stopped stream may show the ended-state label and pause, depending on isLiveEnd.
            switchLiveState();
            mWindowPlayer.updatePlayState(SuperPlayerDef.PlayerState.END);
            mFullScreenPlayer.updatePlayState(SuperPlayerDef.PlayerState.END);
            mPortraitFullPlayer.updatePlayState(SuperPlayerDef.PlayerState.END);
            if (mWatcher != null) {
                mWatcher.stop();
            }
            // The sprite thumbnails and key-frame marks of the ended video are cleared from the
            // landscape controller.
            mFullScreenPlayer.updateImageSpriteInfo(null);
            mFullScreenPlayer.updateKeyFrameDescInfo(null);
        }

        @Override
        public void onPlayLoading() {
            // Loading shows the animation and marks the three controllers as LOADING; the watcher
            // counts the loading period until onPlayBegin.
            toggleLoadingState(true);
            mWindowPlayer.updatePlayState(SuperPlayerDef.PlayerState.LOADING);
            mFullScreenPlayer.updatePlayState(SuperPlayerDef.PlayerState.LOADING);
            mPortraitFullPlayer.updatePlayState(SuperPlayerDef.PlayerState.LOADING);
            //Log 上报
            if (mWatcher != null) {
                mWatcher.enterLoading();
            }
        }

        @Override
        public void onPlayerTypeChange(SuperPlayerDef.PlayerType playerType) {
            // Each mode controller adapts its widgets to the new player type.
            mWindowPlayer.updatePlayType(playerType);
            mFullScreenPlayer.updatePlayType(playerType);
            mPortraitFullPlayer.updatePlayType(playerType);
        }

        @Override
        public void onError(int code, String msg) {
            // An error shows the message, stops the loading animation and puts the placeholder
            // background and error state on all three mode controllers.
            UIToast.toast(getContext(), msg);
            toggleLoadingState(false);
            mWindowPlayer.showBackground();
            mFullScreenPlayer.showBackground();
            mPortraitFullPlayer.showBackground();
            mWindowPlayer.playError();
            mFullScreenPlayer.playError();
            mPortraitFullPlayer.playError();
        }

        @Override
        public void onSwitchStreamStart(boolean isSuccess, SuperPlayerDef.PlayerType playerType, VideoQuality quality) {
            // Quality-switch toasts are shown only for LIVE playback; other player types switch
            // silently.
            if (playerType == SuperPlayerDef.PlayerType.LIVE) {
                if (isSuccess) {
                    Toast.makeText(mContext, "正在切换到" + quality.title + "...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "切换" + quality.title + "清晰度失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onSwitchStreamEnd(boolean isSuccess, SuperPlayerDef.PlayerType playerType, VideoQuality quality) {
            if (playerType == SuperPlayerDef.PlayerType.LIVE) {
                if (isSuccess) {
                    Toast.makeText(mContext, "清晰度切换成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "清晰度切换失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onSeek(int position) {
            // Seeking during non-VOD playback stops the network watcher.
            if (mSuperPlayer.getPlayerType() != SuperPlayerDef.PlayerType.VOD && mWatcher != null) {
                mWatcher.stop();
            }
        }

        @Override
        public void onPlayTimeShiftLive(TXLivePlayer player, String url) {
            // Time-shift live playback starts the watcher on the new url and player, creating the
            // watcher first if needed.
            if (mWatcher == null) {
                mWatcher = new NetWatcher(mContext);
            }
            mWatcher.start(url, player);
        }

        @Override
        public void onVideoImageSpriteAndKeyFrameChanged(PlayImageSpriteInfo vodPlayImageSpriteInfo,
                                                         List<PlayKeyFrameDescInfo> keyFrameInfo) {
            // Only the landscape controller receives thumbnail sprites and key-frame descriptions.
            mFullScreenPlayer.updateImageSpriteInfo(vodPlayImageSpriteInfo);
            mFullScreenPlayer.updateKeyFrameDescInfo(keyFrameInfo);
        }

        @Override
        public void onVideoQualityListChange(List<VideoQuality> list, VideoQuality defaultQuality) {
            // A null or empty list keeps the lists the controllers already have; the default
            // quality is applied independently of the list.
            if (list != null && !list.isEmpty()) {
                mFullScreenPlayer.setVideoQualityList(list);
                mWindowPlayer.setVideoQualityList(list);
                mPortraitFullPlayer.setVideoQualityList(list);
            }
            if (defaultQuality != null) {
                mFullScreenPlayer.updateVideoQuality(defaultQuality);
                mWindowPlayer.updateVideoQuality(defaultQuality);
                mPortraitFullPlayer.updateVideoQuality(defaultQuality);
            }
        }
    };


    /**
     * Handles the "start_cast_screen" event bound in startListener; casting starts only when the
     * body is Boolean true. It returns null where the Kotlin handler expects Unit.
     */
    private Unit onCastStartEvent(String event, Object body) {
        if (event instanceof String && body instanceof Boolean){

            if (event.equals("start_cast_screen")){
               //开始投屏
                if ((boolean)body)
                    startCastScreen();
            }
        }
        return null;
    }

    public void startCastScreen() {
        // Casting needs a non-empty play URL, which the cast session plays in place of the local
        // player; without one a toast is shown and nothing changes.
        if (mSuperPlayer!=null&& TextUtils.isEmpty(mSuperPlayer.getPlayURL())==false) {
            mIsCastScreen=true;
            LelinkSourceManager.INSTANCE.startCastScreen(mSuperPlayer.getPlayURL());
            startControllersCastScreen();
            // Pauses local playback through onPause, which also records isResume.
            onPause();
            if (mDanmuView != null) {
                mDanmuView.clearDanmakusOnScreen();
            }
        }else{
            Toast.makeText(getContext(),"Invalidate operation",Toast.LENGTH_SHORT).show();
        }
    }

    public SuperPlayerDef.PlayerState getPlayState() {
        return mSuperPlayer.getPlayerState();
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return mSuperPlayer.getPlayerMode();
    }

    /**
     * Barrage is fetched only when the context is a SpiceHolder and the player type is not LIVE. A
     * request for position 130 asks for 130 to 190 of mBroadcastId.
     */
    private void requestDanmakuData(int position) {
        if (!(getContext() instanceof SpiceHolder)) return;
        if (mSuperPlayer.getPlayerType() == SuperPlayerDef.PlayerType.LIVE) {
            return;
        }

        BarrageListRequest request = new BarrageListRequest(mBroadcastId, position, position + 60);
        ((SpiceHolder) getContext()).getApiSpiceMgr().execute(request, new RequestListener<BarrageListResult.Response>() {
            @Override
            public void onRequestFailure(RxThrowable spiceException) {
            }

            @Override
            public void onRequestSuccess(@NonNull BarrageListResult.Response response) {
                BarrageListResult data = response.data;
                if (data != null) {
                    List<Comment> items = data.items;
                    if (items != null && items.size() > 0) {
                        if (isCanSendDanmu()) {
                            mDanmuView.notifyCurrentDanmakuList(items);
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when danmaku is enabled, the view exists (resetPlayer nulls it) and the view is
     * prepared.
     */
    private boolean isCanSendDanmu() {
        return mEnableDanmu && mDanmuView != null && mDanmuView.isPrepared();
    }

    /**
     * Shows the snapshot in a popup anchored at the top of mRootView with offsets 200 * 9 and 300,
     * saves the bitmap to the media store on a background thread, and dismisses the popup 3000 ms
     * later through postDelayed on this view.
     */
    private void showSnapshotWindow(Bitmap bitmap) {
        if (bitmap == null) return;
        PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.superplayer_layout_new_vod_snap, null);
        ImageView ivSnap = view.findViewById(R.id.superplayer_iv_snap);
        ivSnap.setImageBitmap(bitmap);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mRootView, Gravity.TOP, 200 * 9, 300);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                TCImageUtil.save2MediaStore(mContext, bitmap);
            }
        });
        postDelayed(() -> popupWindow.dismiss(), 3000);
    }

    /**
     * Releases only the four controllers; the player itself is stopped and destroyed in
     * resetPlayer through stopPlay.
     */
    public void release() {
        if (mWindowPlayer != null) {
            mWindowPlayer.release();
        }
        if (mFullScreenPlayer != null) {
            mFullScreenPlayer.release();
        }
        if (mControllerFloat != null) {
            mControllerFloat.release();
        }
        if (mPortraitFullPlayer != null) {
            mPortraitFullPlayer.release();
        }
    }

    public void playWithModel(SuperPlayerModel model) {
        // The placeholder image goes only to the window and landscape controllers.
        mFullScreenPlayer.setBackground(model.placeholderImage);
        mWindowPlayer.setBackground(model.placeholderImage);
        // Sources are chosen in this order: videoId, then videoIdV2 (which plays nothing here),
        // then multiURLs, then a plain url.
        if (model.videoId != null) {
            mSuperPlayer.play(model.appId, model.videoId.fileId, model.videoId.pSign, model.broadcastId,model.retainPlayProcess);
        } else if (model.videoIdV2 != null) {
            // a model with videoIdV2 is not played here
        } else if (model.multiURLs != null&&!model.multiURLs.isEmpty()) {
            // Sets the model's default index to the URL whose qualityName matches the landscape
            // controller's default quality title, the last match winning. For [SD, HD, FHD] with
            // default "HD", playDefaultIndex becomes 1.
            if (mFullScreenPlayer != null&&getDefaultVideoQuality()!=null){
                for (int i=0;i<model.multiURLs.size();i++){
                    SuperPlayerModel.SuperPlayerURL url= model.multiURLs.get(i);
                    if (url!=null&& url.qualityName!=null&&url.qualityName.equals(getDefaultVideoQuality().title)){
                        model.playDefaultIndex=i;
                    }
                }
            }
            mSuperPlayer.play(model.appId, model.multiURLs, model.playDefaultIndex, model.broadcastId,model.retainPlayProcess);
        } else if (!TextUtils.isEmpty(model.url)) {
            mSuperPlayer.play(model.url,model.broadcastId,model.retainPlayProcess);
        }
        // After the source is chosen, a full-screen mode that does not match the video's
        // orientation is corrected: vertical in FULLSCREEN goes to portrait full screen,
        // horizontal in PORTRAIT_FULLSCREEN goes to landscape. WINDOW mode is left as it is.
        mVideoOrientation=model.orientation;
        if (mSuperPlayer.getPlayerMode() != SuperPlayerDef.PlayerMode.WINDOW&&mVideoOrientation!=null) {
            if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN&&mVideoOrientation.equals("vertical")){
                requestPlayMode(SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN);
            }else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN&&mVideoOrientation.equals("horizontal")){
                requestPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
            }
        }

        // The loading animation shows until onPlayBegin, onPlayProgress, onPlayPause, onPlayStop
        // or onError hides it.
        toggleLoadingState(true);
    }

    /**
     * Public entry for mode changes that always rotates the screen. FLOAT tells the host before
     * switching; modes not listed are ignored.
     */
    public void requestPlayMode(SuperPlayerDef.PlayerMode playMode) {
        if (playMode == SuperPlayerDef.PlayerMode.WINDOW ||
                playMode == SuperPlayerDef.PlayerMode.FULLSCREEN
                || playMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) {
            if (mControllerCallback != null) {
                mControllerCallback.onSwitchPlayMode(playMode, true);
            }
        } else if (playMode == SuperPlayerDef.PlayerMode.FLOAT) {
            if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onStartFloatWindowPlay();
            }
            if (mControllerCallback != null) {
                mControllerCallback.onSwitchPlayMode(playMode, true);
            }
        }
    }

    public void onResume() {
        // While casting the local player stays paused. Otherwise live playback always resumes, and
        // VOD resumes only if it was playing at the last onPause.
        if (!mIsCastScreen) {
            if (isCanSendDanmu() && mDanmuView.isPaused()) {
                mDanmuView.resume();
            }
            if (mSuperPlayer.getPlayerType() == SuperPlayerDef.PlayerType.VOD){
                if (isResume)
                    mSuperPlayer.resume();
            }else {
                mSuperPlayer.resume();
            }
        }
        // isResume is taken again from the player state after the resume attempt.
        isResume=mSuperPlayer.getPlayerState()==SuperPlayerDef.PlayerState.PLAYING;
    }

    public void onPause() {
        String state = "state :----" + getPlayState();
        // Whether the player was playing is recorded before it is paused, so the next onResume can
        // tell a user pause from this one.
        isResume=mSuperPlayer.getPlayerState()==SuperPlayerDef.PlayerState.PLAYING;
        if (mDanmuView != null&&mDanmuView.isPrepared()) {
            mDanmuView.pause();
        }
        mSuperPlayer.pause();
    }

    public void resetPlayer() {
        // The danmaku view is released and nulled, the sensor listener disabled, and the player
        // stopped and destroyed. An active cast session is ended through the same path as the
        // end-cast button.
        if (mDanmuView != null) {
            mDanmuView.release();
            mDanmuView = null;
        }
        mOrientationListener.disable();
        stopPlay();
        if (mIsCastScreen && mControllerCallback != null) {
            mControllerCallback.onEndCaseScreen();
        }
    }

    private void startListener() {
        // Buckets raw sensor degrees: 341 to 359 and 0 to 19 become 0, 71 to 109 become 90, 161 to
        // 199 become 180, and 251 to 289 become 270. Angles in the gaps, such as 30, keep the
        // previous bucket, so no switch fires there.
        mOrientationListener = new OrientationEventListener(getContext().getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                int oldOrientation = mOrientation;

                // -1 comes when the device lies flat; it is stored so that tilting back to any
                // bucket counts as a change.
                if (rotation == -1) {
                    mOrientation = -1;
                    return;
                } else if (rotation > 340 || rotation < 20) {
                    mOrientation = 0;
                } else if (rotation > 70 && rotation < 110) {
                    mOrientation = 90;
                } else if (rotation > 160 && rotation < 200) {
                    mOrientation = 180;
                } else if (rotation > 250 && rotation < 290) {
                    mOrientation = 270;
                }

                // The bucket is stored even when a check below returns, so after unlocking nothing
                // switches until the bucket changes again.
                if(mLockScreen){
                    return;
                }
                if (!TextUtils.isEmpty(mVideoOrientation)&&mVideoOrientation.equals("vertical")){
                    return;
                }
                // Respects the system auto-rotate setting through isLock.
                if(isLock()){
                    return;
                }
                // 270 switches to landscape full screen and 90 to reverse landscape; 0 or 180
                // returns to the window in portrait. isRotate is false because the listener
                // requests the orientation itself.
                if (oldOrientation != mOrientation) {
                    if (mOrientation == 270) {
                        mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN,false);
                        ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else if (mOrientation == 90) {
                        mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN,false);
                        ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (mOrientation == 0 || mOrientation == 180) {
                        mControllerCallback.onSwitchPlayMode(SuperPlayerDef.PlayerMode.WINDOW,false);
                        ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        };
        mOrientationListener.enable();
        // Tapping a danmaku opens a report dialog for the first item's sender and text; tapping
        // empty danmaku space toggles the controller that currently holds the danmaku view.
        mDanmuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                if (getContext() instanceof FragmentActivity) {
                    FragmentActivity p = (FragmentActivity) getContext();
                    BaseDanmaku item = danmakus.first();
                    if (item != null) {
                        LiveReportDialog reportDialog = new LiveReportDialog();
                        reportDialog.setSenderId(item.userId);
                        reportDialog.setMsgContent(item.text.toString());
                        reportDialog.show(p.getSupportFragmentManager(), LiveReportDialog.class.getSimpleName());
                    }
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                if (mDanmuView.getParent() instanceof IController) {
                    ((IController) mDanmuView.getParent()).toggle();
                }
                return false;
            }
        });
        // The cast event is bound to the hosting lifecycle, and only when the context is a
        // LifecycleOwner.
        if (getContext() instanceof LifecycleOwner) {
            EventManagerKitKt.bindAction((LifecycleOwner) getContext(), new String[]{"start_cast_screen"}, (event, body) -> {
                return onCastStartEvent(event,body);
            });
        }
    }
    /**
     * Reads the system auto-rotate setting: 1 (on) returns false, any other value returns true,
     * and a missing setting returns false.
     */
    private boolean isLock(){
        int is_auto_rotate = 0;
        try {
            is_auto_rotate = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        //auto-rotate is on
        if (is_auto_rotate == 1){
            return false;
        } else
            //auto-rotate is off, the screen rotation is locked
            return true;
    }

    private void stopPlay() {
        // The player is stopped and the watcher halted before the player is destroyed.
        mSuperPlayer.stop();
        if (mWatcher != null) {
            mWatcher.stop();
        }
        String state = "--------" + mSuperPlayer;
        if (mSuperPlayer != null) {
            mSuperPlayer.destroy();
        }
    }

    private void toggleLoadingState(boolean isLoading) {
        // Skipped when the context is not an Activity or the activity is finishing.
        if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing())
            return;
        // Acts only on a visibility change, so repeated calls with the same state neither decode
        // the asset again nor restart the animation. A decode error hides the view again.
        if (isLoading && mLoadingImg.getVisibility() == View.GONE) {
            mLoadingImg.setVisibility(VISIBLE);
            SVGAParser.Companion.shareParser().decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    mLoadingImg.setVideoItem(svgaVideoEntity);
                    mLoadingImg.setLoops(-1);
                    mLoadingImg.startAnimation();
                }

                @Override
                public void onError() {
                    mLoadingImg.setVisibility(GONE);
                }
            });
        } else if (!isLoading && mLoadingImg.getVisibility() == View.VISIBLE) {
            mLoadingImg.setVisibility(GONE);
            mLoadingImg.stopAnimation();
        }
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    /**
     * Implemented by the host to react to full-screen, float and back-button events from this
     * view.
     */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }


    /**
     * An empty title leaves the three controllers' titles unchanged.
     */
    private void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mWindowPlayer.updateTitle(title);
            mFullScreenPlayer.updateTitle(title);
            mPortraitFullPlayer.updateTitle(title);
        }
    }


    /**
     * A null result is ignored. Otherwise the broadcast is stored for progress checks and barrage
     * requests, and it is passed on to the controllers, chat list, gift banner and title.
     */
    public void setBroadcastInfo(BroadcastDetailResult broadcastDetailResult, int videoId) {
        if (broadcastDetailResult != null) {
            mBroadcastInfo = broadcastDetailResult;
            mBroadcastId = broadcastDetailResult.id;
            setControllersBroadcastInfo(broadcastDetailResult, videoId);
            mChatMessageView.setMsgIdentify(broadcastDetailResult);
            mGiftBannerView.setBroadcastId(broadcastDetailResult.id);
            updateTitle(broadcastDetailResult.title);
        }
    }

    /**
     * When the live stream has ended, the label is shown and playback pauses; otherwise the label
     * is hidden.
     */
    public void switchLiveState() {
        if (isLiveEnd()) {
            mBroadcastState.setVisibility(VISIBLE);
            mSuperPlayer.pause();
        } else {
            mBroadcastState.setVisibility(GONE);
        }
    }


    /**
     * True only for LIVE playback of a broadcast whose contentType is 1 and broadcastState is 2.
     */
    public boolean isLiveEnd() {
        if (mSuperPlayer.getPlayerType() == SuperPlayerDef.PlayerType.LIVE && mBroadcastInfo != null && mBroadcastInfo.contentType == 1 && mBroadcastInfo.broadcastState == 2)
            return true;
        return false;
    }

    /**
     * Dropped unless danmaku is enabled and the view is prepared.
     */
    public void sendDanmaku(Comment comment) {
        if (isCanSendDanmu()) {
            mDanmuView.addDanmaku(comment, false);
        }
    }

    /**
     * The banner's top margin is 60 dp in WINDOW, 70 dp in FULLSCREEN and 103 dp in any other
     * mode. The cast holds because initView added the banner with RelativeLayout params.
     */
    private void updateGiftBannerPosition() {
        if (mGiftBannerView != null && mSuperPlayer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftBannerView.getLayoutParams();
            if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.WINDOW) {
                layoutParams.topMargin = DimensionsKt.dip(getContext(), 60);
            } else if (mSuperPlayer.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
                layoutParams.topMargin = DimensionsKt.dip(getContext(), 70);
            } else {
                layoutParams.topMargin = DimensionsKt.dip(getContext(), 103);
            }
            mGiftBannerView.setLayoutParams(layoutParams);
        }
    }

}
