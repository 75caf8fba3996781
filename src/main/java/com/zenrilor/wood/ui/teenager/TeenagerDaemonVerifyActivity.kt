/*
 * First step of setting the daemon password. It shows setup texts on the shared verify layout and,
 * once the code view reports a complete entry, hides the keyboard. It then hands the entered code
 * to the repeat screen for confirmation. Nothing is stored here; saving happens only after the
 * second entry matches.
 */
package com.zenrilor.wood.ui.teenager

import android.os.Bundle
import android.view.View
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity
import kotlinx.android.synthetic.main.activity_teenager_daemon_verify.*

class TeenagerDaemonVerifyActivity : MeiCustomActivity() {

    override fun customStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_daemon_verify)

        transparentStatusBar()
        darkMode()

        initView()

        close_btn.setOnClickListener {
            finish()
        }

        verify_code_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {

            override fun onComplete(view: View?, content: String?) {
                // 完成时触发
                hideKeyBoard(this@TeenagerDaemonVerifyActivity)
                // A null content is replaced by an empty string so the repeat screen always
                // receives a non-null value to compare with.
                TeenagerDaemonRepeatPasswordActivityLauncher.startActivity(this@TeenagerDaemonVerifyActivity, content ?: "")
            }

            override fun onTextChange(view: View?, content: String?) {
                // 每次输入时触发
            }
        })
    }

    // Reuses the same layout as the repeat screen; only these texts differ between the two steps.
    private fun initView() {
        top_title.text = Cxt.getStr(R.string.teenager_daemon_verify)
        daemon_title.text = "设置守护密码"
        daemon_content.text = "启动青少年模式需要设置独立密码"
    }
}
