/*
 * Lets the signed-in user change their bound phone number. It shows the current number masked and
 * sends an SMS code to it. It checks the typed code with the server, then opens the
 * BindPhoneActivityLauncher screen with the returned reqId. When that screen returns
 * key_bind_phone, the value is passed back to this activity's caller as RESULT_OK and this screen
 * closes. A one-second ticker started in onCreate reads timeAccount to run the resend countdown on
 * the code button.
 */
package com.zenrilor.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import com.zenrilor.base.util.dialog.ifUserConfirm
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.login.ext.requestMobileCode
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.app.doAddContacts
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.startactivity.startFragmentForResult3
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.login.MyValidOldPhoneRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class EditBindPhoneActivity : MeiCustomBarActivity() {
    /**
     * Seconds left before a new code may be requested; the ticker shows and decrements it while
     * positive, and any value of 0 or below leaves the button enabled.
     */
    private var timeAccount = -1

    private fun compareVerifyCode(verifyCode: String) {
        showLoading(true)
        getApiSpiceMgr().executeToastKt(
                MyValidOldPhoneRequest(verifyCode),
                {
                    if (it.isSuccess) {
                        // A successful reply with a null or empty reqId opens nothing, so the user
                        // stays here.
                        if ((it.data?.reqId ?: "").isNotEmpty()) {
                            startFragmentForResult3(
                                    BindPhoneActivityLauncher
                                            .getIntentFrom(
                                                    this@EditBindPhoneActivity,
                                                    it.data?.reqId ?: "")) {
                                // A null result intent from the bind screen leaves this screen
                                // open; otherwise the new number is forwarded unchanged, or as an
                                // empty string if the extra is missing.
                                if (it != null) {
                                    val bindPhone: String = it.getStringExtra("key_bind_phone")
                                            ?: ""
                                    val intent = Intent()
                                    intent.putExtra("key_bind_phone", bindPhone)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }
                        }
                    }
                }) {
            showLoading(false)
        }
    }

    private fun getVerifyCode(phone: String) {
        //验证手机号非空
        if (phone.isEmpty()) {
            UIToast.toast("手机号码不能为空")
            return
        }
        //验证手机号码格式
        if (phone.length > 11) {
            UIToast.toast("手机号格式错误")
            return
        }
        // The countdown starts only through the first callback; the second one just toasts the
        // message.
        requestMobileCode(this, 3, phone,
                // 开始60秒倒计时
                { timeAccount = 60 }, { code, msg -> UIToast.toast(msg) })
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_bind_phone)
        setTitle("修改绑定手机号码")
        val phone = MeiUser.getSharedUser().phone ?: ""
        // Shows an empty label when the stored number is already masked or is not 11 characters
        // long.
        findViewById<TextView>(R.id.phone_number).text = phone.formatPhoneNum()
        val contactServiceView = findViewById<TextView>(R.id.contact_customer_service)
        val spannableConstractService = SpannableStringBuilder()
        spannableConstractService.appendLink("手机号码不可用", com.zenrilor.orc.Cxt.getColor(R.color.color_666666))
        spannableConstractService.appendLink("  联系客服", Color.parseColor("#153890")) {
            // The service number is read from the preloaded config at tap time, and the dialer
            // helper runs only after the user confirms.
            val phone = getPreloadConfig().contactPhone ?: ""
            ifUserConfirm(getString(R.string.call_phone_confirm, phone), phone)
                    .compose(bindToLifecycle())
                    .subscribeBy {
                        doAddContacts(this, it)
                    }
        }
        val spannableString = SpannedString(spannableConstractService)
        contactServiceView.text = spannableString
        // Without LinkMovementMethod the click handlers on the spans would never fire.
        contactServiceView.movementMethod = LinkMovementMethod.getInstance();
        findViewById<TextView>(R.id.get_verify_code).setOnClickListener { getVerifyCode(phone) }
        findViewById<VerificationCodeView>(R.id.verify_code_view).setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {
                hideKeyBoard(this@EditBindPhoneActivity)
                // A null code is sent as an empty string rather than being skipped.
                compareVerifyCode(content ?: "")
            }

            override fun onTextChange(view: View?, content: String?) {

            }

        })
        // Runs for the activity's lifetime via bindToLifecycle; for example, after timeAccount =
        // 60 the label reads "60s…" and the counter then drops to 59, and after 60 ticks it
        // reaches 0 and the button is re-enabled.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribeBy {
                    if (this.timeAccount > 0) {
                        findViewById<TextView>(R.id.get_verify_code).isEnabled = false
                        findViewById<TextView>(R.id.get_verify_code).text = "${this.timeAccount}s后重新获取验证码"
                        this.timeAccount--
                    } else {
                        findViewById<TextView>(R.id.get_verify_code).isEnabled = true
                        findViewById<TextView>(R.id.get_verify_code).text = "获取短信验证码"
                    }
                }
    }
}
