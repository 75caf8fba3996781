/*
 * Three-step flow for changing the stored teenager-mode password, with this one activity
 * relaunched for each step and the step chosen by type. Step 0 compares the entered code with the
 * value stored under "teenager_daemon_password" and, on a match, opens step 1. Step 1 forwards the
 * entered code as newPassword to step 2. Step 2 saves it only if the second entry equals
 * newPassword, then returns to the main screen. The annotated step fields are read only after
 * ActivityLauncher.bind runs.
 */
package com.zenrilor.me.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import launcher.Boom
import launcher.MulField

class OriginalPasswordActivity : MeiCustomBarActivity() {

    @Boom
    var type = 0

    @Boom
    @MulField
    var newPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_original_password)
        ActivityLauncher.bind(this)

        // Bolds the title only when the centre container holds exactly one child and that child is
        // a TextView; otherwise nothing changes.
        if (meiTitleBar.centerContainer.childCount == 1) {
            val centerContainer = meiTitleBar.centerContainer.getChildAt(0) as? TextView
            centerContainer?.paint?.isFakeBoldText = true
        }

        when (type) {
            0 -> {
                setTitle("原始密码验证")
                findViewById<TextView>(R.id.center_text).text = "请输入原始密码"
            }
            1 -> {
                setTitle("新密码")

                findViewById<TextView>(R.id.center_text).text = "请输入新密码"
            }
            else -> {
                setTitle("密码验证")

                findViewById<TextView>(R.id.center_text).text = "再次确认密码"
            }
        }

        findViewById<VerificationCodeView>(R.id.verify_code_view).setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {
                // The same type picks the handler for the completed code, so the title and the
                // action stay matched. Any value other than 0 or 1 is treated as the confirmation
                // step.
                when (type) {
                    0 -> {
                        verifyOriginalPassword(content ?: "")
                    }
                    1 -> {
                        jumpConfirmPassword(content ?: "")
                    }
                    else -> {
                        confirmPassword(content ?: "")
                    }
                }

            }

            override fun onTextChange(view: View?, content: String?) {
            }
        })
    }

    private fun verifyOriginalPassword(content: String) {
        if (getStringMMKV("teenager_daemon_password", "") == content) {
            OriginalPasswordActivityLauncher.startActivity(this, 1)
        } else {
            UIToast.toast("密码错误")
        }
    }

    private fun jumpConfirmPassword(content: String) {
        // newPassword is not checked here; the match happens in the next instance's
        // confirmPassword.
        OriginalPasswordActivityLauncher.startActivity(this, 2, content)
    }

    private fun confirmPassword(content: String) {
        // On a mismatch the user stays on this screen and the stored password is left unchanged.
        if (content == newPassword) {
            putMMKV("teenager_daemon_password", content)
            UIToast.toast("修改成功")
            Nav.toMain(this)
        } else {
            UIToast.toast("密码错误")
        }
    }
}
