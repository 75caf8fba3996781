/*
 * Shows message settings: a row that opens the system notification settings for this app, a hint
 * showing whether notifications are enabled, and a push switch kept in step with the server.
 * onCreate builds the views and then loads the server's push flag. onResume refreshes the hint, so
 * it reflects changes made in system settings. Switch changes are sent with PushSettingRequest and
 * copied to the saved "PUSH_SWITCH" value.
 */
package com.zenrilor.me.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.util.permission.JumpPermissionManagement
import com.zenrilor.orc.util.save.getValue
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.network.chick.user.GetPushSettingRequest
import com.net.network.chick.user.PushSettingRequest
import kotlinx.android.synthetic.main.activity_message_setting.*

const val PUSH_SWITCH = "PUSH_SWITCH"

class MessageSettingActivity : MeiCustomBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("消息设置")
        setContentView(R.layout.activity_message_setting)
        initView()
        getPushSetting()
    }

    private fun initView() {
        notice_setting.setOnClickListener {
            // On Android 8.0 (API 26) and later, the app notification settings screen opens only
            // if Nav.isIntentAvailable accepts the intent; older versions go through
            // JumpPermissionManagement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                intent.putExtra(
                    "android.provider.extra.CHANNEL_ID",
                    activity.applicationInfo?.uid
                )
                if (Nav.isIntentAvailable(activity, intent)) {
                    startActivity(intent)
                }
            } else {
                JumpPermissionManagement.GoToSetting(activity)
            }
        }
        switch_btn.setOnCheckedChangeListener { _, isChecked ->
            pushSetting(isChecked)
        }
    }

    private fun pushSetting(isChecked: Boolean) {
        // The local value is written in finally, so it records the switch state even when the
        // request fails.
        apiSpiceMgr.executeToastKt(PushSettingRequest(isChecked), {}, finally = {
            putValue("PUSH_SWITCH", isChecked)
        })
    }

    private fun getPushSetting() {
        apiSpiceMgr.executeKt(
            GetPushSettingRequest("isPush"), { res ->
                if (res.isSuccess()) {
                    // A missing config or missing "isPush" key counts as false.
                    res.data?.let { pushRes ->
                        var isPush = pushRes.config?.get("isPush")?.getBooleanValue() ?: false
                        // Fall back to the locally saved switch state
                        if (!isPush) {
                            isPush = getValue("PUSH_SWITCH", false) ?: false
                        }
                        // Setting isChecked fires the switch listener whenever the state changes,
                        // which sends a PushSettingRequest with this value.
                        switch_btn.isChecked = isPush
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    private fun refreshState() {
        val notificationManagerCompat = NotificationManagerCompat.from(activity)
        val isOpened = notificationManagerCompat.areNotificationsEnabled()
        notice_hint.text = if (isOpened) "已开启" else "已关闭"
    }
}
