/*
 * Verifies the signed-in user's phone by SMS. On creation it shows the stored phone, registers a
 * listener on the code view and requests a code for that phone. Once the code view reports a
 * finished entry, it sends the code for checking and opens the next screen on success.
 */
package com.zenrilor.me.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.login.ext.requestMobileCode
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.login.AccountVerifyPhoneRequest

/**
 * 短信验证
 */
class SmsVerifyActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sms_verify)

        setTitle(Cxt.getStr(R.string.message_verify))
        // A missing phone becomes an empty string, which is both shown and passed to the code
        // request.
        val phone = MeiUser.getSharedUser().phone ?: ""
        findViewById<TextView>(R.id.phone_number).text = phone

        val codeViewView = findViewById<VerificationCodeView>(R.id.verify_code_view)
        codeViewView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String?) {

            }

            // Once the entry is finished, the keyboard is hidden and the code is sent; a null
            // content is sent as an empty string.
            override fun onComplete(view: View?, content: String?) {
                hideKeyBoard(this@SmsVerifyActivity)
                verifyCode(content ?: "")
            }

        })

        // The code request runs on every onCreate, so a recreated activity asks for a new code.
        // Success and failure each only show a toast.
        requestMobileCode(this, 4, phone, {
            UIToast.toast("验证码已发送")
        }) { _, msg -> UIToast.toast(msg) }
    }

    private fun verifyCode(code: String) {
        showLoading(true)
        // The same 4 as in the code request is sent with the entered code. Only an isSuccess
        // result moves on, and finally hides the loading indicator shown above.
        apiSpiceMgr.executeToastKt(AccountVerifyPhoneRequest(4, code), {
            if (it.isSuccess) {
                OriginalPasswordActivityLauncher.startActivity(this, 1)
            }
        }, finally = {
            showLoading(false)
        })
    }
}
