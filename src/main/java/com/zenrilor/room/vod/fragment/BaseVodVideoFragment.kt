/*
 * Plays a broadcast's seat videos in a SuperVodPlayerView that a subclass supplies. Setting
 * broadcastInfo, or creating the view once broadcastId is positive, runs initData, which passes
 * the info to the player view and calls startPlay. startPlay picks a seat, playNewVideo builds a
 * VideoModel from its items, and playVideoModel turns that into a SuperPlayerModel for
 * playWithModel. Player callbacks pass full-screen changes to a BaseVodRoomActivity host. In
 * daemon mode, a timer counts minutes watched per day in MMKV and locks playback behind a dialog
 * after 40 minutes or past 22 o'clock.
 */
package com.zenrilor.room.vod.fragment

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
import com.zenrilor.room.server.VideoDataMgr
import com.zenrilor.room.vod.BaseVodRoomActivity
import com.zenrilor.superplayer.SuperPlayerGlobalConfig
import com.zenrilor.superplayer.SuperPlayerModel
import com.zenrilor.superplayer.SuperVodPlayerView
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

abstract class BaseVodVideoFragment : CustomSupportFragment()
  , SuperVodPlayerView.OnSuperPlayerViewCallback {

  private val TAG by lazy { this::class.java.simpleName }
  /**
   * Every use is null-safe, so while this is null each player call does nothing.
   */
  abstract val superVodPlayerView:SuperVodPlayerView?
  var broadcastId = 0
  /**
   * Zero means no seat is chosen, and startPlay and playNewVideo then use the first seat of
   * broadcastInfo.seats.
   */
  var currentSeatId = 0
  /**
   * The setter copies the id before calling initData, so when the info arrives before the view
   * exists, onViewCreated sees broadcastId > 0 and starts playback then.
   */
  var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
    set(value) {
      field = value
      broadcastId = value.id
      initData()
    }

  private fun initData() {
    // Info set while the fragment is detached is not played here; onViewCreated repeats the call
    // later.
    if (!isAdded) return
    superVodPlayerView?.setBroadcastInfo(broadcastInfo, currentSeatId)
    startPlay()
  }

  /**
   * Writes into the shared SuperPlayerGlobalConfig instance on each onViewCreated, before initData
   * can start playback.
   */
  private fun initSuperVodGlobalSetting() {
    SuperPlayerGlobalConfig.getInstance().apply {
      enableFloatWindow = false                       /// 小窗口播放设置
      maxCacheItem = 5                          /// 播放器缓存策略，这里选择边播边缓存
      enableHWAcceleration = true               /// 开启硬件加速
      renderMode = 1                            /// 画面渲染模式
      playShiftDomain = "pull.streaming.example"
    }
  }

  /**
   * 判断是否点播视频
   */
  private fun isSuperPlayerVideo(videoModel: VideoModel): Boolean {
    // A null URL becomes empty, fails the prefix test and so takes the plain URL path.
    val videoURL = if (videoModel.videoURL != null) videoModel.videoURL else ""
    return videoURL.startsWith("txsuperplayer://play_vod")
  }

  /**
   * 根据播放连接，播放点播视频
   */
  private fun playSuperPlayerVideo(videoModel: VideoModel): Boolean {
    val model = SuperPlayerModel()
    val videoURL = videoModel.videoURL
    val appId = videoURL.parseValue("appId")
    var isPlay = false
    // Any exception while building or starting the model is shown as a toast, and the result then
    // stays false.
    try {
      model.appId = appId.getInt(0)

      val playVideoId = ualityList().apply {
        fileId = videoURL.parseValue("fileId")
        pSign = videoURL.parseValue("psign")
      }

      model.videoId = playVideoId
      superVodPlayerView?.playWithModel(model)

      isPlay = true
    } catch (ex: Exception) {
      UIToast.toast(R.string.superplayer_scancode_tip)
    }
    return isPlay
  }

  /**
   * A scheme URL is handed to playSuperPlayerVideo and returns early, so the orientation,
   * broadcast and placeholder fields set above are not used on that route. Another non-empty URL
   * plays directly with its alternatives. An empty URL with a fileid plays by file id. With
   * neither, the model still goes to playWithModel.
   */
  private fun playVideoModel(videoModel: VideoModel,orientation:String) {
    val model = SuperPlayerModel()
    model.appId = videoModel.appid
    model.placeholderImage = videoModel.placeholderImage
    model.playDefaultIndex = 0
    model.orientation = orientation
    model.broadcastId = broadcastId
    model.retainPlayProcess = videoModel.retainPlayProcess
    val videoURL = videoModel.videoURL
    if (!videoURL.isNullOrEmpty()) {
      if (isSuperPlayerVideo(videoModel)) {
        playSuperPlayerVideo(videoModel)
        return
      }
      model.title = videoModel.title
      model.url = videoModel.videoURL
      model.multiURLs = ArrayList()
      videoModel.multiVideoURLs?.forEach {
        model.multiURLs.add(SuperPlayerModel.SuperPlayerURL(it.url, it.title))
      }
    } else if (!TextUtils.isEmpty(videoModel.fileid)){
      val playVideoId = ualityList().apply {
        fileId = videoModel.fileid
      }
      model.videoId = playVideoId
    }
    superVodPlayerView?.playWithModel(model)
  }

  override fun onStartFloatWindowPlay() {

  }

  override fun onClickSmallReturnBtn() {
    superVodPlayerView?.resetPlayer()
    superVodPlayerView?.release()
    activity?.finish()
  }

  override fun onClickFloatCloseBtn() {
  }

  /**
   * The safe cast means a host of any other type ignores both full-screen callbacks.
   */
  override fun onStartFullScreenPlay() {
    (activity as? BaseVodRoomActivity)?.onStartFullScreenPlay()
  }

  override fun onStopFullScreenPlay() {
    (activity as? BaseVodRoomActivity)?.onStopFullScreenPlay()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    superVodPlayerView?.release()
    superVodPlayerView?.resetPlayer()
    VideoDataMgr.getInstance().setGetVideoInfoListListener(null)
  }

  override fun onPause() {
    super.onPause()
    logDebug(TAG,"onPause state :${superVodPlayerView?.playState}")
    // In FLOAT mode the player keeps running while the fragment is paused.
    if (superVodPlayerView?.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
      superVodPlayerView?.onPause()
    }
  }

  override fun onResume() {
    super.onResume()
    // Only a PAUSE state is resumed, so a player that never started is left as it is.
    if (superVodPlayerView?.playState == SuperPlayerDef.PlayerState.PAUSE){
      logDebug(TAG,"onResume state :${superVodPlayerView?.playState ?: null}")
      superVodPlayerView?.onResume()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initSuperVodGlobalSetting()
    if (broadcastId > 0) {
      initData()
    }
    // The timer starts only if daemon mode is on at view creation. Each tick checks again, so
    // turning the mode off stops the counting.
    if (!isDaemonMode()) return
    // The first tick fires at once and then one every minute, until bindToLifecycle ends the
    // stream with the fragment. Ticks run on the main thread because they touch views and dialogs.
    Observable
      .interval(0,1,TimeUnit.MINUTES)
      .compose(bindToLifecycle())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy {
        if (!isDaemonMode()){return@subscribeBy}
        if (!isAdded) {
          return@subscribeBy
        }
        if (outpaceCurrHour(22)){
          //超过22点，弹出关闭防沉迷模式的弹窗
          activity?.showCloseDaemonDialog()
        }else{
          //获取时间记录,只处理一天之内的时间综合
          val currDate = formatToString(dateNow(), "yyyy-MM-dd")
          // The record is stored as yyyy-MM-dd*minutes. A record from another day fails the date
          // test, and the else branch restarts it at today's date with 0 without checking the
          // limit.
          val record = "look_time_for_daemon_mode".getStringMMKV().split("*")
          if (record.getOrNull(0) == currDate){
            // Each tick adds one minute. A stored 40 becomes 41, which passes the limit. Since the
            // count is still saved, every later tick that day locks the player again.
            val time = record.getOrNull(1).getInt()+1
            logDebug("look_time_for_daemon_mode",time.toString())
            if (time > 40){
              //40分的时长触发弹窗
              superVodPlayerView?.requestPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
              superVodPlayerView?.mLockScreen = true
              superVodPlayerView?.onPause()
              activity?.showAntiAddictionHintDialog()
            }
            putMMKV("look_time_for_daemon_mode",currDate+"*"+time)
          }else {
            //清除上次的缓存
            putMMKV("look_time_for_daemon_mode",currDate+"*"+0)
          }
        }
      }
  }

  /**
   * Only the first item gives the title and starting URL, while all items become multiVideoURLs.
   * With items [A, B], the player starts on A and lists A and B. An empty list or a detached
   * fragment plays nothing.
   */
  fun playNewVideo(
    items: List<VideoConfigInfo>,
    orientation: String,
    isRetainPlayProcess: Boolean
  ) {
    if (!isAdded) return
    if (items.isNotEmpty()) {

      val videoModel = VideoModel()
      videoModel.title = items[0].name ?: ""
      videoModel.videoURL = items.getOrNull(0)?.url ?: ""
      videoModel.retainPlayProcess = isRetainPlayProcess
      // The preview comes from the current seat, or from the first seat when none is chosen. It is
      // empty when no seat matches.
      videoModel.placeholderImage = if (currentSeatId != 0) {
        broadcastInfo.seats.firstOrNull { it.seatId == currentSeatId }?.preview ?: ""
      }else{
        broadcastInfo.seats.firstOrNull()?.preview ?: ""
      }

      //liteavapp视频连接使用对应的appId
      if (videoModel.videoURL.orEmpty().contains("liteavapp.qcloud.com")){
        videoModel.appid = 0
        TXLiveBase.setAppID("YOUR_LITEAV_APP_ID")
      }
      //liveplay视频连接使用对应的appId
      if (videoModel.videoURL.orEmpty().contains("3891.liveplay.myqcloud.com")){
        videoModel.appid = 0
        TXLiveBase.setAppID("YOUR_LIVEPLAY_APP_ID")
      }

      videoModel.multiVideoURLs = items.map {
        VideoModel.VideoPlayerURL(it.name, it.url.orEmpty())
      }

      playVideoModel(videoModel,orientation)
    }
  }

  /**
   * Playback progress is kept (retainPlayProcess true). A missing seat gives empty items and
   * orientation, and then nothing plays.
   */
  open fun startPlay() {
    val item = if (currentSeatId != 0) {
      broadcastInfo.seats?.firstOrNull { it.seatId == currentSeatId }
    } else {
      broadcastInfo.seats?.firstOrNull()
    }
    playNewVideo(item?.items.orEmpty(),item?.orientation.orEmpty(),true)
  }
}
