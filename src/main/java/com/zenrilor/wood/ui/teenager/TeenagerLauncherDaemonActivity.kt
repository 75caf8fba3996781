/*
 * Password gate for the teenager daemon mode, driven by three launcher-bound flags. isLauncher
 * selects the enable or disable texts and the value posted with switch_app_mode. isLogout changes
 * the disable prompt to ask for closing the mode before logging out. isNeedBack makes a correct
 * password just return RESULT_OK to the caller instead of switching the mode and navigating to
 * main. A wrong password shows a toast and clears the input, while the forget and reset links open
 * SMS verification and the original-password screen.
 */
package com.zenrilor.wood.ui.teenager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.me.activity.OriginalPasswordActivityLauncher
import com.zenrilor.me.activity.SmsVerifyActivity
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import kotlinx.android.synthetic.main.activity_teenager_launcher_daemon.*
import launcher.Boom
import launcher.MulField

class TeenagerLauncherDaemonActivity : MeiCustomActivity() {

    override fun customStatusBar(): Boolean {
        return true
    }

    /**
     * Filled by ActivityLauncher.bind; only affects the prompt text when isLauncher is false.
     */
    @Boom
    @MulField
    var isLogout: Boolean = false

    @Boom
    @MulField
    var isNeedBack: Boolean = false

    /**
     * Defaults to true, so a launch without this argument behaves as enabling the mode.
     */
    @Boom
    var isLauncher: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_launcher_daemon)

        // Must run before the text setup below, which reads the bound flags.
        ActivityLauncher.bind(this)

        transparentStatusBar()
        darkMode()

        top_title.text = Cxt.getStr(
                if (isLauncher) {
                    R.string.start_teenager_daemon_mode
                } else {
                    R.string.close_teenager_daemon
                })

        daemon_title.text = if (isLauncher) {
            "输入密码开启"
        } else {
            "输入密码关闭"
        }

        daemon_content.text = if (isLauncher) {
            "请输入密码开启青少年守护模式"
        } else {
            if (isLogout) {
                "请关闭青少年模式后，退出登录"
            } else {
                "请输入密码关闭青少年守护模式"
            }
        }

        close_btn.setOnClickListener {
            finish()
        }

        verify_code_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {

            override fun onComplete(view: View?, content: String?) {
                // 完成时触发
                hideKeyBoard(this@TeenagerLauncherDaemonActivity)
                // Reads the stored password at each completion, so the check always uses the
                // current MMKV value.
                if (getStringMMKV(TEENAGER_DAEMON_PASSWORD, "") == content) {
                    // isNeedBack wins over isLauncher: with isLauncher false and isNeedBack true,
                    // the caller only gets RESULT_OK and no switch_app_mode is posted here.
                    if (isNeedBack) {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    } else {
                        // Posts isLauncher, so true turns the mode on and false turns it off.
                        postAction(this, "switch_app_mode", isLauncher)
                        Nav.toMain(this@TeenagerLauncherDaemonActivity)
                    }
                } else {
                    UIToast.toast(this@TeenagerLauncherDaemonActivity, "密码错误")
                    // Clears the entered digits so the next attempt starts empty.
                    verify_code_view.setEmpty()
                }
            }

            override fun onTextChange(view: View?, content: String?) {
                // 每次输入时触发
            }
        })

        forget_password.setOnClickListener {
            startActivity(Intent(this, SmsVerifyActivity::class.java))
        }

        reset_password.setOnClickListener {
            OriginalPasswordActivityLauncher.startActivity(this, 0)
        }
    }
}
