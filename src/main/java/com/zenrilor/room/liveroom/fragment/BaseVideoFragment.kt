package com.zenrilor.room.liveroom.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zenrilor.dialog.showAntiAddictionHintDialog
import com.zenrilor.dialog.showCloseDaemonDialog
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.date.dateNow
import com.zenrilor.orc.util.date.formatToString
import com.zenrilor.orc.util.date.outpaceCurrHour
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.room.VideoModel
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.room.server.VideoDataMgr
import com.zenrilor.superplayer.SuperPlayerGlobalConfig
import com.zenrilor.superplayer.SuperPlayerModel
import com.zenrilor.superplayer.SuperPlayerView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.superplayer.ualityList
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

    private val TAG = javaClass.simpleName

    /**
     * Setting this copies the id into broadcastId and triggers initData, so currentSeatId must
     * already hold the wanted seat. Before the fragment is added the play request is dropped, and
     * onViewCreated retries it when broadcastId is above 0.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            broadcastId = value.id
            initData()
        }
    var currentSeatId = 0
    var broadcastId = 0
    /**
     * Passes the broadcast and seat to the view before startPlay, so the view knows which seat is
     * playing. It is skipped while not added because the view may not exist yet.
     */
    private fun initData() {

        if (!isAdded) {
            return
        }

        getSuperVodPlayerView()?.setBroadcastInfo(broadcastInfo, currentSeatId)

        startPlay()
    }

    /**
     * Writes into the shared SuperPlayerGlobalConfig singleton, so these values reach every player
     * that reads it, not only this fragment. It runs on each onViewCreated, before any playback
     * starts.
     */
    private fun initSuperVodGlobalSetting() {
        val superVodPlayerConfig = SuperPlayerGlobalConfig.getInstance()
        superVodPlayerConfig.enableFloatWindow = false
        superVodPlayerConfig.maxCacheItem = 5
        superVodPlayerConfig.enableHWAcceleration = true
        superVodPlayerConfig.renderMode = 1
        superVodPlayerConfig.playShiftDomain = "pull.videohost.example"
    }

    private fun isSuperPlayerVideo(videoModel: VideoModel): Boolean {
        // 判断是否为超级播放器的视频协议
        return (videoModel.videoURL ?: "").startsWith("txsuperplayer://play_vod")
    }

    /**
     * Reads the appId, fileId and psign parameters from the URL, and appId falls back to 0 through
     * getInt. Any exception while building or starting the model shows a toast and returns false;
     * otherwise the result is true.
     */
    private fun playSuperPlayerVideo(videoModel: VideoModel): Boolean {
        val playerModel = SuperPlayerModel()
        // txsuperplayer://play_vod?appId=...&fileId=...&psign=...
        val strData = videoModel.videoURL
        val appIdStr = parseValue(strData, "appId")
        var startPlay = false
        try {
            playerModel.appId = getInt(appIdStr, 0)
            val playerVideoId = ualityList().apply {
                fileId = parseValue(strData, "fileId")
                pSign = parseValue(strData, "psign")
            }
            playerModel.videoId = playerVideoId
            getSuperVodPlayerView()?.playWithModel(playerModel)
            startPlay = true
        } catch (e: Exception) {
            UIToast.toast(R.string.superplayer_scancode_tip)
        }
        return startPlay
    }

    private fun playVideoModel(videoModel: VideoModel, orientation: String) {
        val playerModel = SuperPlayerModel()
        playerModel.appId = videoModel.appid
        playerModel.placeholderImage = videoModel.placeholderImage
        playerModel.playDefaultIndex = 0
        playerModel.orientation = orientation
        playerModel.broadcastId = broadcastId
        playerModel.retainPlayProcess = videoModel.retainPlayProcess
        // A non-empty videoURL takes priority over fileid. When both are empty, the model is
        // played with neither url nor videoId set.
        when {
            !videoModel.videoURL.isNullOrEmpty() -> {
                // 点播的URL
                if (isSuperPlayerVideo(videoModel)) {
                    // Returns early, so the orientation, placeholder and broadcastId set above are
                    // not used for this protocol.
                    playSuperPlayerVideo(videoModel)
                    return
                } else {
                    playerModel.title = videoModel.title
                    playerModel.url = videoModel.videoURL
                    // Each multiVideoURLs entry becomes a selectable stream, and a null list
                    // leaves multiURLs empty.
                    playerModel.multiURLs = ArrayList()
                    val videoURLList = videoModel.multiVideoURLs
                    if (videoURLList != null) {
                        for (videoURL in videoURLList) {
                            playerModel.multiURLs.add(
                                SuperPlayerModel.SuperPlayerURL(
                                    videoURL.url,
                                    videoURL.title
                                )
                            )
                        }
                    }
                }
            }
            !TextUtils.isEmpty(videoModel.fileid) -> {
                // 点播的fileId
                playerModel.videoId = ualityList().apply {
                    fileId = videoModel.fileid
                }
            }
        }
        getSuperVodPlayerView()?.playWithModel(playerModel)
    }

    /**
     * Only the first item supplies the title and main URL, while all items become multiVideoURLs.
     * The placeholder is the preview of the seat matching currentSeatId, or of the first seat when
     * it is 0, else empty.
     */
    fun playNewVideo(
        items: List<VideoConfigInfo>,
        orientation: String,
        retainPlayProcess: Boolean
    ) {
        if (!isAdded) return
        if (items.isEmpty()) return
        val videoModel = VideoModel()
        videoModel.title = items[0].name ?: ""
        videoModel.videoURL = items.getOrNull(0)?.url ?: ""
        videoModel.retainPlayProcess = retainPlayProcess
        videoModel.placeholderImage = if (currentSeatId != 0) {
            broadcastInfo.seats.firstOrNull { it.seatId == currentSeatId }?.preview ?: ""
        } else {
            broadcastInfo.seats.firstOrNull()?.preview ?: ""
        }
        // For URLs on these two hosts, the model's appid is zeroed and the global TXLiveBase app
        // id is switched. Both checks run, so a URL matching both ends with the second id.
        if ((videoModel.videoURL ?: "").contains("liteavapp.qcloud.com")) {
            videoModel.appid = 0
            TXLiveBase.setAppID("YOUR_LITEAV_APP_ID")
        }
        if ((videoModel.videoURL ?: "").contains("3891.liveplay.myqcloud.com")) {
            videoModel.appid = 0
            TXLiveBase.setAppID("YOUR_LIVEPLAY_APP_ID")
        }
        videoModel.multiVideoURLs = items.map {
            VideoModel.VideoPlayerURL(it.name, it.url ?: "")
        }

        playVideoModel(videoModel, orientation)
    }

    open fun startPlay() {
        // Seats are matched by seatId here, and a currentSeatId of 0 falls back to the first seat.
        // No matching seat gives empty items, which playNewVideo ignores.
        val seat = if (currentSeatId != 0) {
            broadcastInfo.seats?.firstOrNull { it.seatId == currentSeatId }
        } else {
            broadcastInfo.seats?.firstOrNull()
        }
        val orientation = seat?.orientation ?: ""
        val videoUrlList = seat?.items ?: listOf()
        // Always passes retainPlayProcess as true, which reaches the player model through
        // VideoModel.
        playNewVideo(videoUrlList, orientation, true)
    }

    abstract fun getSuperVodPlayerView(): SuperPlayerView?

    override fun onClickFloatCloseBtn() {
    }

    /**
     * Resets and releases the player before finishing the activity, so playback stops together
     * with the small window.
     */
    override fun onClickSmallReturnBtn() {
        // 点击小窗口的返回按钮
        getSuperVodPlayerView()?.resetPlayer()
        getSuperVodPlayerView()?.release()
        activity?.finish()
    }

    /**
     * Clearing the listener keeps the VideoDataMgr singleton from holding a callback into this
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        getSuperVodPlayerView()?.release()
        getSuperVodPlayerView()?.resetPlayer()

        VideoDataMgr.getInstance().setGetVideoInfoListListener(null)
    }

    override fun onPause() {
        super.onPause()
        logDebug(TAG, "onPause state :" + getSuperVodPlayerView()?.playState)
        // Floating-window playback keeps running when the fragment pauses, and every other mode is
        // paused.
        if (getSuperVodPlayerView()?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            getSuperVodPlayerView()?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a player in the PAUSE state is resumed, so a stopped or still-playing player is
        // left alone.
        if (getSuperVodPlayerView()?.playState == SuperPlayerDef.PlayerState.PAUSE) {
            logDebug(TAG, "onResume state :" + getSuperVodPlayerView()?.playState)
            getSuperVodPlayerView()?.onResume()
        }
    }

    override fun onStartFloatWindowPlay() {
        // 开始悬浮窗播放
    }

    override fun onStartFullScreenPlay() {
        // 开始全屏播放
        (activity as? BaseRoomActivity)?.onStartFullScreenPlay()
    }

    override fun onStopFullScreenPlay() {
        // 结束全屏播放
        (activity as? BaseRoomActivity)?.onStopFullScreenPlay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //播放器初始全局配置
        initSuperVodGlobalSetting()

        //播放器初始播放数据
        if (broadcastId > 0) {
            initData()
        }
        // Ticks at once and then once a minute on the main thread, bound to the fragment
        // lifecycle. Each tick rechecks daemon mode and isAdded because either may change after
        // subscribing.
        if (isDaemonMode()) {
            subscribeBy(
                Observable.interval(0, 1, TimeUnit.MINUTES).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
            ) {
                if (!isDaemonMode()) return@subscribeBy

                if (!isAdded) return@subscribeBy
                // When outpaceCurrHour(22) is true, the close dialog is shown on each tick and no
                // minute is counted.
                if (outpaceCurrHour(22)) {
                    activity?.showCloseDaemonDialog()
                } else {
                    val toDateStr = formatToString(dateNow(), "yyyy-MM-dd")
                    // The stored value has the form date*count, and a missing value or one from
                    // another day resets it to today*0. For example, a stored today*40 becomes 41,
                    // which exceeds 40, so the player is forced into window mode, locked and
                    // paused, and the hint dialog shows. Later ticks keep counting and show the
                    // dialog again.
                    val lastDateStr = "look_time_for_daemon_mode".getStringMMKV().split("*")

                    if (lastDateStr.getOrNull(0) == toDateStr) {
                        var count = getInt(lastDateStr.getOrNull(1))
                        count += 1
                        logDebug("look_time_for_daemon_mode", count.toString())
                        if (count > 40) {
                            getSuperVodPlayerView()?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
                            getSuperVodPlayerView()?.mLockScreen = true
                            getSuperVodPlayerView()?.onPause()
                            activity?.showAntiAddictionHintDialog()
                        }
                        "look_time_for_daemon_mode".putMMKV("$toDateStr*$count")
                    } else {
                        "look_time_for_daemon_mode".putMMKV("$toDateStr*0")
                    }
                }
            }
        }
    }

}
