/*
 * Lists nearby screen-cast receivers found by the Lelink SDK and connects to the one the user
 * taps. onCreate registers a browse listener, which feeds found devices into DeviceAdapter, and a
 * connect listener, and then starts browsing. The SDK instance is shared, so both listeners are
 * cleared and browsing is stopped in onDestroy. A successful connection posts the
 * "start_cast_screen" action and closes the screen, while disconnect codes are turned into toasts.
 */
package com.zenrilor.room

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zenrilor.base.network.netchange.isWIFIConnected
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.superplayer.utils.LelinkSourceManager
import com.zenrilor.widget.gradient.GradientFrameLayout
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity

class CastScreenActivity : MeiCustomActivity() {

    private val adapter: DeviceAdapter by lazy {
        DeviceAdapter().apply {
            // A device counts as already connected when its name matches one of the SDK's current
            // connections. Tapping such a device does nothing.
            setOnItemClickListener { _, _, position ->
                val info = this.data.getOrNull(position)
                // 查找该设备是否已连接
                val index = LelinkSourceSDK.getInstance().connectInfos.indexOfFirst { remote ->
                    remote.name == info?.name
                }
                // Any existing connection is dropped before connecting to the new device. The
                // loading indicator stays until onConnect or onDisconnect hides it.
                if (index == -1 && info != null) {
                    showLoading(true)
                    LelinkSourceManager.disConnectServiceInfo()
                    LelinkSourceSDK.getInstance().connect(info)
                }
            }
        }
    }

    class DeviceAdapter : BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder>(R.layout.item_search_device) {
        override fun convert(holder: BaseViewHolder, item: LelinkServiceInfo) {
            // Rows are matched by name against the live connection list each time they bind. A
            // connected device shows the tick, and any other device shows the connect control.
            val index = LelinkSourceSDK.getInstance().connectInfos.indexOfFirst { remote ->
                remote.name == item.name
            }
            holder.setText(com.polo.ibrolive.R.id.device_name, item.name ?: "")
                .setVisible(R.id.start_connect, index == -1)
                .setVisible(R.id.select_tick, index > -1)

        }
    }

    override fun onCreate(savedBundleState: Bundle?) {
        super.onCreate(savedBundleState)
        setContentView(R.layout.activity_cast_screen)
        //状态栏配置
        findViewById<GradientFrameLayout>(R.id.top_layout).setPadding(
            0, StatusBarHeightUtil.getStatusBarHeight(this), 0, 0)
        transparentStatusBar()
        darkMode()
        findViewById<ImageView>(R.id.back_choice).setOnClickListener {
            finish()
        }
        // 连接帮助
        findViewById<TextView>(R.id.connect_help).setOnClickListener {
            Nav.toAmanLink(this, getPreloadConfig().AirPlayHelpUrl ?: "")
        }
        findViewById<RecyclerView>(R.id.device_list).apply {
            adapter = this@CastScreenActivity.adapter
        }
        // 设置查询回调
        LelinkSourceSDK.getInstance().setBrowseResultListener(object : IBrowseListener {
            override fun onBrowse(state: Int, infos: List<LelinkServiceInfo>?) {
                   // Only state 1 updates the list, replacing it with the latest infos. States -1
                   // and 3 show a toast, and any other state is ignored.
                   when (state) {
                       1 -> {
                           // Posting to the RecyclerView makes setList run on the main thread.
                           findViewById<RecyclerView>(R.id.device_list).post {
                               adapter.setList(infos)
                           }
                       }

                       -1 -> {
                           UIToast.toast(this@CastScreenActivity, "搜索失败，Auth错误，请检查您的网络设置")
                       }

                       3 -> {
                           UIToast.toast(this@CastScreenActivity, "搜索超时, 可能由于网络原因而出现, 请检查网络环境")
                       }
                   }
            }
        })
        // 调用开始搜索接口
        LelinkSourceSDK.getInstance().startBrowse()

        // 设置连接回调
        LelinkSourceSDK.getInstance().setConnectListener(connectListener)
    }


    /**
     * The listener is created with the activity and is only registered at the end of onCreate,
     * after browsing has started.
     */
    private val connectListener = object : IConnectListener {
        //连接回调
        override fun onConnect(serviceInfo: LelinkServiceInfo, connectType: Int) {
            // The work is posted to the list view so the UI changes and finish() run on the main
            // thread.
            findViewById<RecyclerView>(R.id.device_list).post {
                showLoading(false)
                UIToast.toast(this@CastScreenActivity, "连接成功")
                postAction("start_cast_screen", true)
                this@CastScreenActivity.finish()
            }
        }

        // 连接断开
        override fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
            // 212012 is the wait-for-user-confirmation case shown below, so the loading indicator
            // stays up. Every other code hides it.
            if (what != 212012) {
                findViewById<RecyclerView>(R.id.device_list).post {
                    showLoading(false)
                }
            }
            // An unlisted what code maps to null.
            UIToast.toast(this@CastScreenActivity, when (what) {
                212012 -> {
                    "${serviceInfo.name}等待用户确认"
                }

                212010 -> {
                    // For example, what 212010 with extra 212018 gives the "offline" message, and
                    // 212010 with any other extra gives "connection failed".
                    if (extra == 212018) {
                        "${serviceInfo.name}不在线"
                    } else {
                        "${serviceInfo.name}连接失败"
                    }
                }

                212000 -> {
                    // Under 212000 the extra code selects the message: rejected, anti-harassment
                    // timeout or blacklisted, with a generic disconnect message for any other
                    // value.
                    when (extra) {
                        212013 -> "${serviceInfo.name}连接被拒绝"
                        212014 -> "${serviceInfo.name}防骚扰响应超时"
                        212015 -> "${serviceInfo.name}已被加入投屏黑名单"
                        else -> "${serviceInfo.name}连接断开"
                    }
                }

                else -> null
            })
        }
    }

    override fun customStatusBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止搜索设备
        LelinkSourceSDK.getInstance().stopBrowse()
        // Clearing both listeners stops the shared SDK from calling back into, or holding, this
        // destroyed activity.
        LelinkSourceSDK.getInstance().setBrowseResultListener(null)
        LelinkSourceSDK.getInstance().setConnectListener(null)
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, so returning to the screen without Wi-Fi shows the prompt
        // again.
        if (!isWIFIConnected(this)) {
            UIToast.toast(activity, "请开启WiFi")
        }
    }
}
