/*
 * Lets the user enter a phone number, request an SMS code and submit that code to bind or change
 * the account's phone. onCreate wires up the number formatting, the code button and the code view.
 * It also starts a one-second ticker that drives the resend countdown through timeAccount, which
 * getVerifyCode sets to 60 once a code has been sent. Finishing the code entry calls bindPhone,
 * and that result goes back to the caller under KEY_BIND_PHONE before the activity finishes.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrilor.keyboard.VerificationCodeView
import com.zenrilor.login.ext.formatPhoneNo
import com.zenrilor.login.ext.requestMobileCode
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.http.retrofit.RxRequest
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.login.AccountBindPhoneRequest
import com.net.network.chick.login.MyChangePhoneRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bind_phone.*
import launcher.Boom
import launcher.MulField

class BindPhoneActivity : MeiCustomBarActivity()
{

    /**
     * Seconds left before another code may be requested; any value at or below zero, including the
     * initial -1, leaves the button enabled.
     */
    private var timeAccount = -1
    /**
     * isRegister and reqId carry launcher annotations and are read only after
     * ActivityLauncher.bind in onCreate; a non-empty reqId switches both the code type and the
     * submitted request to the change-phone path.
     */
    @Boom @MulField var isRegister: Boolean = false
    @Boom @MulField var reqId: String = ""

    override fun onBackPressed()
    {
        // Routes the system back action through the title bar's left button, so both exits set the
        // same result.
        onClickLeft(meiTitleBar.leftContainer)
    }
    override fun onClickLeft(view: View)
    {
        // In the register flow, leaving still returns RESULT_OK but with an empty phone string,
        // whereas a successful bindPhone puts the real digits.
        if (isRegister)
        {
            val intent = Intent();
            intent.putExtra(KEY_BIND_PHONE, "")
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    companion object
    {
        const val KEY_BIND_PHONE = "key_bind_phone"
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        ActivityLauncher.bind(this)
        setTitle("绑定新手机号码")

        // The formatter returns a reformatted string and cursor position; the spaces it inserts
        // are stripped again before the number is sent.
        input_phone.formatPhoneNo { phone, selection ->
            input_phone.setText(phone)
            input_phone.setSelection(selection)
        }
        get_verify_code.setOnClickListener { getVerifyCode() }
        verify_code_view.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener
        {
            override fun onComplete(view: View?, content: String?)
            {
                hideKeyBoard(this@BindPhoneActivity)
                bindPhone(content ?: "")
            }

            override fun onTextChange(view: View?, content: String?)
            {
            }
        })

        // Ticks once per second on the main thread, with the first tick one second after
        // subscription, and stops with the activity lifecycle. After getVerifyCode sets 60, the
        // label counts from 60s down to 1s over sixty ticks, timeAccount reaches 0, and the next
        // tick re-enables the button.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose (bindToLifecycle<Any>())
            .subscribeBy {
                if (timeAccount > 0)
                {
                    get_verify_code.isEnabled = false
                    get_verify_code.text = "${timeAccount}s后重新获取验证码"
                    timeAccount--
                }
                else
                {
                    get_verify_code.isEnabled = true
                    get_verify_code.text = "获取短信验证码"
                }
            }
    }

    private fun bindPhone(code: String)
    {
        // Spaces from formatting are removed, so "138 1234 5678" is sent as 13812345678.
        val phone: String = input_phone.text.toString().replace(" ", "")

        val request: RxRequest<com.zenrilor.orc.john.model.Empty_data.Response, *>
        // A non-empty reqId sends the change-phone request carrying that id; otherwise the plain
        // bind request is sent.
        if (reqId.isNotEmpty()) request = MyChangePhoneRequest(reqId, code, phone)
        else request = AccountBindPhoneRequest(code, phone)

        showLoading(true)
        apiSpiceMgr.executeToastKt(
            request, success =
            {
                if (it.isSuccess())
                {
                    UIToast.toast("绑定成功")
                    // Updates the shared user so the cached profile reflects the new number.
                    MeiUser.getSharedUser().phone = phone
                    val intent = Intent();
                    intent.putExtra(KEY_BIND_PHONE, phone)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else
                {
                    // A rejected code clears the code view for a fresh attempt and keeps the
                    // activity open.
                    verify_code_view.setEmpty()
                    UIToast.toast(it.errMsg)
                }
            },
            error =
            {
                UIToast.toast(it?.currMessage)
            },
            finally =
            {
                showLoading(false)
            }
        )
    }

    private fun getVerifyCode()
    {
        // Only empty input and lengths above 11 are rejected here; shorter numbers go on to the
        // server.
        val phoneNumber = input_phone.text.toString().replace(" ", "")
        if (phoneNumber.isEmpty())
        {
            UIToast.toast("手机号码不能为空")
            return
        }
        if (phoneNumber.length > 11)
        {
            UIToast.toast("手机号格式错误")
            return
        }
        val isBindPhone = reqId.isNotEmpty()
        // The code type follows reqId: non-empty gives 2 and empty gives 3, matching the request
        // that bindPhone will later send.
        val verifyType: Int = if (isBindPhone) 2 else 3
        // Only a successful send starts the 60-second countdown; on failure the button stays
        // enabled and the message is shown.
        requestMobileCode(
            this, verifyType,
            phoneNumber, success =
            {
                timeAccount = 60
            },
            failure =
            { code, msg ->
                UIToast.toast(msg)
            })
    }

}
