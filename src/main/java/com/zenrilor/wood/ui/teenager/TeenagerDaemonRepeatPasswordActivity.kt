/*
 * Second step of password setup: it receives the first entry through the launcher-bound password
 * field and asks for it again. On a match it stores it in MMKV under TEENAGER_DAEMON_PASSWORD,
 * navigates to main and posts switch_app_mode with true. On a mismatch it shows a toast and clears
 * the code view so the user can retry.
 */
package com.zenrilor.wood.ui.teenager

import android.os.Bundle
import android.view.View
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import kotlinx.android.synthetic.main.activity_teenager_daemon_verify.*
import launcher.Boom

class TeenagerDaemonRepeatPasswordActivity : MeiCustomActivity() {

    /**
     * Filled from the launch arguments by ActivityLauncher.bind; stays empty if nothing was
     * passed.
     */
    @Boom
    var password: String = ""

    override fun customStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_daemon_verify)

        // Populates the @Boom field before the listener below compares against it.
        ActivityLauncher.bind(this)

        transparentStatusBar()
        darkMode()

        initView()

        close_btn.setOnClickListener {
            finish()
        }

        verify_code_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {

            override fun onComplete(view: View?, content: String?) {
                // 完成时触发
                hideKeyBoard(this@TeenagerDaemonRepeatPasswordActivity)
                // A null content never equals the non-null password, so it is handled as a
                // mismatch.
                if (content == password) {
                    putMMKV(TEENAGER_DAEMON_PASSWORD, password)
                    Nav.toMain(this@TeenagerDaemonRepeatPasswordActivity)
                    // Passing true means a newly confirmed password also switches the app into the
                    // mode right away.
                    postAction(this, "switch_app_mode", true)
                } else {
                    UIToast.toast("两次密码不一致，请重新输入")
                    verify_code_view.setEmpty()
                }
            }

            override fun onTextChange(view: View?, content: String?) {
                // 每次输入时触发
            }
        })
    }

    private fun initView() {
        top_title.text = Cxt.getStr(R.string.teenager_daemon_verify)
        daemon_title.text = "再次确认"
        daemon_content.text = "请将刚才输入的密码再确认一次"
    }
}
