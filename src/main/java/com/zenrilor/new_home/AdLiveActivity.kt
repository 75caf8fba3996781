/*
 * Shows a full-screen ad with a seconds countdown, then opens a live room for broadcastId.
 * initView places the countdown label, loads the ad image and starts a one-second ticker. A
 * main-scope coroutine reads the ticker and counts adBean.countDownSec down until it reaches 1. It
 * then cancels the ticker, finishes and launches LiveRoomActivityLauncher. The go-to-live button
 * takes the same exit early, and onDestroy cancels the ticker.
 */
package com.zenrilor.new_home

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.ext.getStatusBarHeight
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.home.AdLiveBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import launcher.Boom

class AdLiveActivity : MeiCustomActivity(), CoroutineScope by MainScope() {
    override fun customStatusBar(): Boolean {
        return true
    }

    //广告信息
    @Boom
    var adBean: AdLiveBean? = null

    //直播广播ID
    @Boom
    var broadcastId: Int = 0

    /**
     * Kept so the button and onDestroy can cancel the ticker started in initView; it is null until
     * initView runs.
     */
    private var tickerChannel: ReceiveChannel<Unit>? = null


    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initView() {
        val textView = findViewById<RoundTextView>(R.id.down_time_tv)
        val params = textView.layoutParams as FrameLayout.LayoutParams
        // Status bar height plus 10dp in pixels, e.g. status bar + 30px at density 3.0, so the
        // label clears the transparent status bar.
        params.topMargin = getStatusBarHeight() + (10 * resources.displayMetrics.density).toInt()
        textView.layoutParams = params
        findViewById<TextView>(R.id.down_time_tv).text = "${adBean?.countDownSec}s"

        findViewById<RoundTextView>(R.id.go_to_live).setOnClickListener {
            // Cancelling first stops the countdown coroutine from opening the live room a second
            // time.
            tickerChannel?.cancel()
            finish()
            LiveRoomActivityLauncher.startActivity(activity, broadcastId)
        }


        // Posting delays the Glide load until the view is laid out; a null image URL becomes an
        // empty string.
        findViewById<ImageView>(R.id.ad_image).post {
            findViewById<ImageView>(R.id.ad_image).glideDisplay(adBean?.incomeImage ?: "")
        }
        tickerChannel = ticker(1000, 1000)


        // 每秒更新一次倒计时
        launch {

            tickerChannel?.let { channel ->
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                    // With countDownSec 3, the label goes 2s then 1s, and the third tick sees 1
                    // and leaves; with a null adBean the ticks are ignored.
                    adBean?.let { bean ->
                        if (bean.countDownSec == 1) {
                            //倒计时结束 跳转到直播
                            channel.cancel()
                            finish()
                            runOnUiThread {
                                LiveRoomActivityLauncher.startActivity(activity, broadcastId)
                            }
                        } else {
                            //倒计时更新
                            bean.countDownSec--
                            runOnUiThread {
                                findViewById<RoundTextView>(R.id.down_time_tv).apply {
                                    this.text = "${bean.countDownSec}s"
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)
        ImmersionBar.with(this).transparentBar().init()
        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the ticker so the countdown loop stops with the activity.
        tickerChannel?.cancel()

    }
}
