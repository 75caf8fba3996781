/*
 * Signs a user in either with a phone number plus SMS verify code or through the authorization
 * flow started by TdManager.performLogin. onCreate sets up the layout, wires all listeners in
 * initView and starts a one-second ticker. The ticker redraws the verify-code button from
 * timeAccount and codeRequesting, which the code-request callbacks set. Both login paths hand
 * their result to checkLoginUserInfo; when that reports true, the activity returns RESULT_OK with
 * "login_state_key" and finishes.
 */
package com.zenrilor.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.core.text.buildSpannedString

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil

import com.zenletor.TdManager
import com.zenletor.connect.TdCallBack
import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLoginUserInfo
import com.zenrilor.login.ext.formatPhoneNo
import com.zenrilor.login.ext.queryRegistered
import com.zenrilor.login.ext.requestMobileCode
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.darkMode
import com.zenrilor.orc.ext.transparentStatusBar
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.click.setOnClickNotDoubleListener
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.login.LoginWithOauthResult
import com.net.network.chick.login.AccountSignInRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login_by_phone.*

/**
 * 使用手机验证码进行快捷登录
 */
class LoginByPhoneActivity : MeiCustomActivity() {
    // Seconds left on the verify-code countdown. Zero or below means no countdown, and the ticker
    // keeps the button enabled unless a code request is pending.
    private var timeAccount = -1

    // True while a verify-code request is waiting for its answer.
    private var codeRequesting = false

    // Used by the phone-code path. The Intent extra is only put in the true branch, so
    // "login_state_key" always carries true; on false the activity stays open for another try.
    private fun checkUserInfoComplete(oauth: LoginWithOauthResult) {
        checkLoginUserInfo(oauth) {
            if (it) {
                val resultIntent = Intent()
                resultIntent.putExtra("login_state_key", it)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                UIToast.toast(this@LoginByPhoneActivity, "完善信息失败，请重试")
            }
        }
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        // The callback gives the reformatted text and a cursor index; setSelection puts the caret
        // back at that index, because setText alone would lose the position the user was typing
        // at.
        phone_number.formatPhoneNo { t, currentPosition ->
            phone_number.setText(t)
            phone_number.setSelection(currentPosition)
        }

        back_choice.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        get_verify_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabled at once to block repeat taps. The empty and too-long branches never
                // re-enable it here; the ticker does so within about a second, since timeAccount
                // is not above zero and codeRequesting is still false.
                get_verify_code.isEnabled = false
                // Spaces are stripped before checking, so "123 4567 8901" is counted as 11
                // characters and passes the length check.
                var phoneNum = phone_number.text?.toString()?.replace(" ", "")
                if (phoneNum.isNullOrEmpty())
                    phoneNum = ""
                when {
                    phoneNum.isEmpty() -> {
                        UIToast.toast(this@LoginByPhoneActivity, "请输入手机号")
                    }
                    // Only empty input and more than 11 characters are rejected; any shorter
                    // non-empty text, digits or not, is sent.
                    phoneNum.length > 11 -> {
                        UIToast.toast(this@LoginByPhoneActivity, "手机号格式错误")
                    }
                    else -> {
                        // Set before the request so that the ticker keeps the button disabled
                        // while no countdown runs and the answer is still pending.
                        codeRequesting = true
                        requestMobileCode(this@LoginByPhoneActivity, 1, phoneNum, {
                            // Starts the countdown: the next tick shows "60s" and decrements, so
                            // after 60 ticks timeAccount reaches 0 and the following tick restores
                            // the label and enables the button.
                            timeAccount = 60
                            codeRequesting = false
                            input_verify_code.requestFocus()
                            input_verify_code.showKeyBoardDelay()
                        }, { code, msg ->
                            UIToast.toast(msg)
                            codeRequesting = false
                            // On failure no countdown starts, so the button is re-enabled directly
                            // rather than waiting for the ticker.
                            get_verify_code.isEnabled = true
                        })
                    }
                }
            }
        })

        // The 1500 ms argument is passed to the double-tap guard for the login button.
        login_by_phone.setOnClickNotDoubleListener(1500L) {
            var phoneNum = phone_number.text?.toString()?.replace(" ", "") ?: ""
            if (phoneNum.isNullOrEmpty())
                phoneNum = ""
            when {
                phoneNum.isEmpty() -> {
                    UIToast.toast(this@LoginByPhoneActivity, "请输入手机号")
                }
                phoneNum.length > 11 -> {
                    UIToast.toast(this@LoginByPhoneActivity, "手机号格式错误")
                }
                else -> {
                    var verifyCode = input_verify_code.text?.toString()?.replace(" ", "")
                    if (verifyCode.isNullOrEmpty())
                        verifyCode = ""
                    when {
                        verifyCode.isEmpty() -> {
                            UIToast.toast(this@LoginByPhoneActivity, "请输入验证码")
                        }
                        else -> {
                            // The agreement check runs only after both fields pass validation, so
                            // an empty field is reported first.
                            if (!check_agreement.isChecked) {
                                UIToast.toast(this@LoginByPhoneActivity, "请阅读并同意《用户服务协议》 《隐私权政策》")
                                return@setOnClickNotDoubleListener
                            }
                            loginByMobileCode()
                        }
                    }
                }
            }
        }

        // This path needs no phone or code input, only the agreement box.
        login_we_chat.setOnClickNotDoubleListener {
            if (!check_agreement.isChecked) {
                UIToast.toast(this@LoginByPhoneActivity, "请阅读并同意《用户服务协议》 《隐私权政策》")
                return@setOnClickNotDoubleListener
            }
            loginByWechat()
        }


        phone_number.showKeyBoardDelay()

    }

    /**
     * 使用手机号和验证码登录
     */
    private fun loginByMobileCode() {
        // Blocks further login taps and shows loading for the whole request; the last lambda
        // passed to executeKt undoes both.
        login_by_phone.isClickable = false
        showLoading(true)
        var phoneNum = phone_number.text?.toString()?.replace(" ", "") ?: ""
        var verifyCode = input_verify_code.text?.toString()?.replace(" ", "") ?: ""
        apiSpiceMgr.executeKt(AccountSignInRequest(3, phoneNum, verifyCode), {
            // A successful response continues to the profile check with its data; otherwise the
            // server's errMsg is shown.
            if (it.isSuccess()) {
                checkUserInfoComplete(it.data)
            } else {
                UIToast.toast(this@LoginByPhoneActivity, it.errMsg)
            }
        }, {
            // The generic failure toast is skipped when a user is already logged in.
            if (!JohnUser.getSharedUser().hasLogin()) {
                UIToast.toast(this@LoginByPhoneActivity, "登录失败，请重试")
            }
        }, {
            login_by_phone.isClickable = true
            showLoading(false)
        })
    }

    /**
     * 使用微信授权登录
     */
    private fun loginByWechat() {
        // Passes the activity and 0x1000 to TdManager.performLogin; an error result only shows its
        // message.
        TdManager.performLogin(this@LoginByPhoneActivity, 0x1000, object : TdCallBack {
            override fun onFailure(errResult: ErrResult) {
                UIToast.toast(errResult.msg)
            }

            override fun onSuccess(success: BackResult) {
                // queryRegistered turns the authorization result into an oauth result, which then
                // follows the same finishing steps as checkUserInfoComplete.
                queryRegistered(success, { oauth ->
                    checkLoginUserInfo(oauth) {
                        if (it) {
                            val resultIntent = Intent()
                            resultIntent.putExtra("login_state_key", it)
                            setResult(Activity.RESULT_OK, resultIntent)
                            finish()
                        } else {
                            UIToast.toast("完善信息失败，请重试")
                        }
                    }
                }, { code: Int, msg: String ->
                    if (!JohnUser.getSharedUser().hasLogin()) {
                        // No toast when the message contains "code been used" or the code is
                        // 20203; otherwise the server message, or the fallback text when it is
                        // empty.
                        if (!msg.contains("code been used") && code != 20203) {
                            UIToast.toast(if (!msg.isNullOrEmpty()) msg else "登录失败，请重试")
                        }
                    }

                })
            }
        })
    }

    // Returns RESULT_OK without "login_state_key", so the caller gets no login-state extra.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_by_phone)
        // 为状态栏留出顶部间距
        top_layout.setPadding(0, StatusBarHeightUtil.getStatusBarHeight(this), 0, 0)
        transparentStatusBar()
        darkMode()
        initView()
        // bindToLifecycle ties the interval to the activity's lifecycle, so the ticks stop with
        // the activity. observeOn keeps each tick on the main thread, where the button is touched.
        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribeBy {
                    // For example, with timeAccount at 3 the ticks show "3s", "2s" and "1s", then
                    // the label goes back and the button is enabled unless codeRequesting is true.
                    if (timeAccount > 0) {
                        get_verify_code.isEnabled = false
                        get_verify_code.text = "${timeAccount}s"
                        timeAccount--
                    } else {
                        get_verify_code.isEnabled = !codeRequesting
                        get_verify_code.text = "获取验证码"
                    }
                }

        // Only the two bracketed agreement parts get a click action; each opens its page through
        // Nav.toAmanLink.
        login_privacy.text = buildSpannedString {
            appendLink("同意", Cxt.getColor(R.color.color_333333))
            appendLink("《用户服务协议》", Cxt.getColor(R.color.color_FF6D3D)) {
                Nav.toAmanLink(this@LoginByPhoneActivity, "https://www.app.example/agree/user.html")
            }
            appendLink("和", Cxt.getColor(R.color.color_333333))
            appendLink("《隐私权政策》", Cxt.getColor(R.color.color_FF6D3D)) {
                Nav.toAmanLink(this@LoginByPhoneActivity, "https://www.app.example/agree/privacy.html")
            }
        }


        // Without a LinkMovementMethod the TextView would not pass taps to the clickable spans.
        login_privacy.movementMethod = LinkMovementMethod.getInstance()

    }


    // Returns true, in line with the transparent status bar and top padding set in onCreate.
    override fun customStatusBar() = true
}
