/*
 * Entry screen for the teenager daemon mode: the button label reflects isDaemonMode(), and a tap
 * opens password setup when no password is stored in MMKV, or otherwise opens the password gate
 * asking to switch the mode to the opposite of its current state.
 */
package com.zenrilor.wood.ui.teenager

import android.content.Intent
import android.os.Bundle
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import com.zenrilor.wood.ui.isDaemonMode
import kotlinx.android.synthetic.main.activity_teenager_daemon.*

class TeenagerDaemonModeActivity : MeiCustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_teenager_daemon)
        transparentStatusBar()
        darkMode()

        // The label is set only here in onCreate, so it reflects the mode at creation time, not
        // changes made after returning to this screen.
        if (isDaemonMode()) {
            start_teenager_daemon_mode.text = "关闭青少年守护模式"
        } else {
            start_teenager_daemon_mode.text = "开启青少年守护模式"
        }

        close_btn.setOnClickListener {
            finish()
        }

        // 启动
        start_teenager_daemon_mode.setOnClickListener {
            hideKeyBoard(this)
            // An empty stored value is treated as no password having been set.
            val password = getStringMMKV(TEENAGER_DAEMON_PASSWORD, "")
            if (password.isEmpty()) {
                // 没有设置，先设置
                startActivity(Intent(this, TeenagerDaemonVerifyActivity::class.java))
            } else {
                // Passes the inverted current mode as isLauncher, so the gate enables the mode
                // when it is off and disables it when it is on.
                TeenagerLauncherDaemonActivityLauncher.startActivity(this, !isDaemonMode())
            }
        }
    }

    override fun customStatusBar(): Boolean {
        return true
    }
}
