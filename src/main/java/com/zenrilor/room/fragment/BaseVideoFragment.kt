/*
 * Base fragment that plays a broadcast in a SuperPlayerView. Assigning broadcastInfo, or creating
 * the view once broadcastId is set, takes the first seat's item list and builds a VideoModel from
 * it. That model becomes a SuperPlayerModel, played by URL, by a parsed superplayer link or by
 * file ID. Lifecycle callbacks pause, resume, reset and release the player, and full-screen
 * callbacks go to a BaseRoomActivity host. In daemon mode a per-minute timer keeps a daily viewing
 * count in MMKV and stops playback once the count passes a limit.
 */
package com.zenrilor.room.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zenrilor.dialog.showAntiAddictionHintDialog
import com.zenrilor.dialog.showCloseDaemonDialog
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.date.dateNow
import com.zenrilor.orc.util.date.outpaceCurrHour
import com.zenrilor.orc.util.date.formatToString
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.room.BaseRoomActivity
import com.zenrilor.room.VideoModel
import com.zenrilor.room.server.VideoDataMgr
import com.zenrilor.superplayer.SuperPlayerGlobalConfig
import com.zenrilor.superplayer.SuperPlayerModel
import com.zenrilor.superplayer.SuperPlayerVideoId
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.ui.isDaemonMode
import com.zenrilor.wood.util.logDebug
import com.zenrilor.wood.util.parseValue
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.VideoConfigInfo
import com.tencent.rtmp.TXLiveBase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

abstract class BaseVideoFragment : CustomSupportFragment(), SuperPlayerView.OnSuperPlayerViewCallback {
    private val TAG = this.javaClass.simpleName
    /**
     * Supplied by the subclass; it must be usable from onViewCreated on, because the lifecycle
     * callbacks here all touch it.
     */
    abstract val superVodPlayerView: SuperPlayerView

    var broadcastId = 0
    /**
     * Setting this also updates broadcastId and tries to start playback. If the fragment is not
     * yet added, nothing plays until onViewCreated sees broadcastId > 0 and calls initData again.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            broadcastId = value.id
            initData()
        }

    private fun initData() {
        if (isAdded) {
            superVodPlayerView.broadcastInfo = broadcastInfo
            startPlay()
        }
    }

    /**
     * Writes to the process-wide SuperPlayerGlobalConfig, so these values reach every player. It
     * runs in onViewCreated before initData, so the first play already uses them.
     */
    private fun initSuperVodGlobalSetting() {
        SuperPlayerGlobalConfig.getInstance().apply {
            enableFloatWindow = false
            maxCacheItem = 5
            // 开启硬件加速
            enableHWAcceleration = true
            /**
             * 设置播放器的渲染模式，目前支持两种模式(RENDER_MODE_FULL_FILL_SCREEN和RENDER_MODE_ADJUST_RESOLUTION）
             * RENDER_MODE_FULL_FILL_SCREEN 保持视频的宽高比例并填满全屏，屏幕四周有可能需要裁剪掉部分画面;
             * RENDER_MODE_ADJUST_RESOLUTION 保持视频的宽高比例并适应屏幕，屏幕四周有可能留出部分黑边;
             */
            renderMode = 1
            // 时移域名
            playShiftDomain = "pull.live.example"
        }
    }

    private fun isSuperPlayerVideo(videoModel: VideoModel): Boolean {
        // A null URL is checked as an empty string, so it is never taken for a superplayer link.
        return (videoModel.videoURL ?: "").startsWith("txsuperplayer://play_vod")
    }

    /**
     * Builds a separate model holding only appId, fileId and psign read from the URL. The
     * placeholder, orientation and broadcastId that playVideoModel set are not carried over. Any
     * exception while parsing or starting playback shows a toast and returns false.
     */
    private fun playSuperPlayerVideo(videoModel: VideoModel): Boolean {
        val superPlayerModel = SuperPlayerModel()
        val videoURL = videoModel.videoURL!!
        val appId = videoURL.parseValue("appId")
        try {
            appId.getInt(0).let {
                superPlayerModel.appId = it
            }

            superPlayerModel.videoId = SuperPlayerVideoId().apply {
                fileId = videoURL.parseValue("fileId")
                pSign = videoURL.parseValue("psign")
            }
            superVodPlayerView.playWithModel(superPlayerModel)
            return true
        } catch (e: Exception) {
            UIToast.toast(R.string.superplayer_scancode_tip)
        }
        return false
    }

    private fun playVideoModel(videoModel: VideoModel, orientation: String) {
        val superPlayerModel = SuperPlayerModel()
        superPlayerModel.appId = videoModel.appid
        superPlayerModel.placeholderImage = videoModel.placeholderImage
        superPlayerModel.playDefaultIndex = 0
        superPlayerModel.orientation = orientation
        superPlayerModel.broadcastId = broadcastId
        // Chooses the source. A non-empty URL wins over fileid, and if both are empty the model is
        // still played with only the fields set above.
        if (videoModel.videoURL != null && !videoModel.videoURL.isNullOrEmpty()) {
            //播放场景一：使用URL进行播放
            if (isSuperPlayerVideo(videoModel)) {
                playSuperPlayerVideo(videoModel)
                return
            }
            //普通类型的视频播放
            superPlayerModel.title = videoModel.title
            superPlayerModel.url = videoModel.videoURL

            //多路清晰度视频的设置
            superPlayerModel.multiURLs = mutableListOf()
            videoModel.multiVideoURLs?.forEach {
                superPlayerModel.multiURLs.add(SuperPlayerModel.SuperPlayerURL(it.url, it.title))
            }
        } else if (!TextUtils.isEmpty(videoModel.fileid)) {
            // 播放场景二：使用FileID进行播放
            superPlayerModel.videoId = SuperPlayerVideoId().apply {
                fileId = videoModel.fileid
            }
        }
        superVodPlayerView.playWithModel(superPlayerModel)
    }

    /**
     * 播放器消失
     */
    override fun onClickSmallReturnBtn() {
        superVodPlayerView.resetPlayer()
        superVodPlayerView.release()
        activity?.finish()
    }

    override fun onStartFloatWindowPlay() {}
    override fun onClickFloatCloseBtn() {}
    override fun onDestroyView() {
        super.onDestroyView()
        superVodPlayerView.resetPlayer()
        // 释放悬浮窗
        superVodPlayerView.release()
        // Clears the listener on the shared VideoDataMgr, so it no longer points at this fragment
        // once the view is gone.
        VideoDataMgr.getInstance().setGetVideoInfoListListener(null)
    }

    override fun onPause() {
        super.onPause()
        logDebug(TAG, "onPause state :" + superVodPlayerView.playState)
        // In float mode the player keeps running while the fragment pauses.
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a paused player is resumed; any other state is left as it is.
        if (superVodPlayerView.playState == SuperPlayerDef.PlayerState.PAUSE) {
            logDebug(TAG, "onResume state :" + superVodPlayerView.playState)
            superVodPlayerView.onResume()
        }
    }

    override fun onStartFullScreenPlay() {
        (activity as? BaseRoomActivity)?.onStartFullScreenPlay()
    }

    override fun onStopFullScreenPlay() {
        (activity as? BaseRoomActivity)?.onStopFullScreenPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSuperVodGlobalSetting()
        if (broadcastId > 0) {
            initData()
        }
        if (isDaemonMode()) {
            // 每分钟累计当天观看时长，超时后暂停播放并提示
            Observable.interval(0, 1, TimeUnit.MINUTES).compose(bindToLifecycle<Long>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                        if (isDaemonMode()) {
                            if (isAdded) {
                                // Once outpaceCurrHour(22) holds, every tick shows the close
                                // dialog and no minutes are counted.
                                if (outpaceCurrHour(22)) {
                                    activity?.showCloseDaemonDialog()
                                } else {
                                    val key = "look_time_for_daemon_mode"
                                    val today = dateNow().formatToString("yyyy-MM-dd")
                                    // The stored value has the form date*count. A value from
                                    // another day, or no value, fails the date match below and is
                                    // reset to today with count 0.
                                    val value = key.getStringMMKV().split("*")
                                    if (value.getOrNull(0) == today) {
                                        val time = value.getOrNull(1).getInt() + 1
                                        logDebug(key, time.toString())

                                        // Example: a stored today*40 gives time 41, which exceeds
                                        // 40. Playback is then forced to window mode, locked and
                                        // paused, and the hint dialog is shown. Because 41 is
                                        // still saved, every later tick that day repeats this.
                                        if (time > 40) {
                                            superVodPlayerView.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                                            superVodPlayerView.mLockScreen = true
                                            superVodPlayerView.onPause()
                                            activity?.showAntiAddictionHintDialog()
                                        }

                                        putMMKV(key, "$today*$time")
                                    } else {
                                        putMMKV(key, "$today*0")
                                    }
                                }
                            }
                        }
                    }
        }

    }

    /**
     * Does nothing unless the fragment is added and items is non-empty. The first item gives the
     * title and URL. A matching substring in that URL sets both the model appid and the global
     * TXLiveBase app ID; with no match, appid stays as VideoModel sets it.
     */
    fun playNewVideo(items: List<VideoConfigInfo>, orientation: String) {
        if (isAdded && items.isNotEmpty()) {
            val videoModel = VideoModel()
            videoModel.title = items[0].name.orEmpty()
            videoModel.videoURL = items.getOrNull(0)?.url.orEmpty()
            videoModel.placeholderImage = broadcastInfo.image.orEmpty()
            if (videoModel.videoURL!!.contains("liteavapp.qcloud.com")) {
                videoModel.appid = 1253131631
                TXLiveBase.setAppID("<LITEAV_APP_ID>")
            }
            if (videoModel.videoURL.orEmpty().contains("3891.liveplay.myqcloud.com")) {
                videoModel.appid = 1252463788
                TXLiveBase.setAppID("<LIVEPLAY_APP_ID>")
            }

            /**
             * 播放线路列表数据，开发者可以通过多条线路来设置一个视频的多个清晰度供用户选择，例如
             *     线路一：标清视频链接 + 线路名“标清”
             *     线路二：高清视频链接 + 线路名“高清”
             *     线路三：超清视频链接 + 线路名“超清”
             */
            val commonVideoList: MutableList<VideoModel.VideoPlayerURL> = mutableListOf()
            // Every item, the first included, becomes one quality option labelled by its name.
            items.forEach {
                commonVideoList.add(
                        VideoModel.VideoPlayerURL(it.name, it.url.orEmpty()))
            }
            videoModel.multiVideoURLs = commonVideoList
            playVideoModel(videoModel, orientation)
        }
    }

    /**
     * Uses only the first seat. With no seats the item list is empty, so playNewVideo returns
     * without playing.
     */
    open fun startPlay() {
        playNewVideo(broadcastInfo.seats.orEmpty().getOrNull(0)?.items.orEmpty(),
                broadcastInfo.seats.orEmpty().getOrNull(0)?.orientation.orEmpty())
    }
}
