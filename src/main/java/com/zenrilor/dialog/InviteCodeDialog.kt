/*
 * Collects a six-character invite code in a full-screen dialog and checks it with the server in
 * one of two modes chosen by verifyType. In ROOM_IN mode the code is checked against broadcastId,
 * and a pass closes the dialog and reports true to the back callback. In ROOM_OUT mode broadcast
 * id 0 is sent, and a pass closes the dialog and opens the link the server returns. The launcher
 * fills the public fields before showing the dialog, onViewCreated wires up the code field and the
 * submit button, and mCode carries the typed code between them.
 */
package com.zenrilor.dialog

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.flyco.roundview.RoundTextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.init.preloadConfig
import com.zenrilor.login.view.VerificationAction
import com.zenrilor.login.view.VerificationCodeEditText
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoardForce
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialogLauncher
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.CustomDialogFragment
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.tab.BroadcastCodeVerifyResult
import com.net.network.chick.tab.BroadcastCodeVerifyRequest

class InviteCodeDialog : CustomDialogFragment() {
    companion object VerifyType{
       const val ROOM_IN = 0
        const val ROOM_OUT = 1
    }
    var broadcastId = 0
    var companyInfo: BroadcastDetailResult.CompanyInfo? = null
    var verifyType = ROOM_IN
    override
    fun isFullScreen(): Boolean
        = true

    /**
     * Receives true only after a passing ROOM_IN check; the back button and system back both
     * report false.
     */
    var back: (Boolean) -> Unit = { _ -> }
    /**
     * Latest text of the code field, refreshed on every edit and on completion, and read by the
     * submit button.
     */
    private var mCode = ""

    private
    /**
     * On a pass, dismissAllowingStateLoss avoids an exception if the result arrives after the host
     * has saved its state. A failed check shows the error-limit dialog for reason 2 or a toast
     * otherwise, and a request failure toasts its message.
     */
    fun verifyCode(code: String) {
        executeKt(apiSpiceMgr, BroadcastCodeVerifyRequest(broadcastId, code),
                { response: BroadcastCodeVerifyResult.Response ->
                    if (response.isSuccess) {
                        if (response.data?.pass == true) {
                            dismissAllowingStateLoss()
                            back(true)
                        } else if (response.data?.reason == 2) {
                            // reason 2: too many wrong attempts
                            showVerifyCodeError()
                        } else {
                            UIToast.toast(activity,response.data.message?:"")
                        }
                    } else {
                        UIToast.toast(activity,response.errMsg?:"")
                    }
                },
                {
                    UIToast.toast(activity,it?.currMessage?:"")
                },
                {

                }
        )
    }

    private
    /**
     * Sends the same request with broadcast id 0. A pass dismisses the dialog and opens the
     * returned action link, and the back callback is not called.
     */
    fun outVerifyCode(code: String) {
        executeKt(apiSpiceMgr, BroadcastCodeVerifyRequest(0, code),
                { response: BroadcastCodeVerifyResult.Response ->
                    if (response.isSuccess) {
                        if (response.data?.pass == true) {
                            dismiss()
                            Nav.toAmanLink(activity,response.data?.action?:"")
                        } else if (response.data?.reason == 2) {
                            // reason 2: too many wrong attempts
                            showVerifyCodeError()
                        } else {
                            UIToast.toast(activity,response.data.message?:"")
                        }
                    } else {
                        UIToast.toast(activity,response.errMsg?:"")
                    }
                },
                {
                    UIToast.toast(activity,it?.currMessage?:"")
                },
                {

                }
        )
    }

    private fun showVerifyCodeError() {
        // Tells the user the error limit has been reached. Its left button, labelled to phone
        // customer service, opens the contact_service link with the configured phone number.
        NormalDialogLauncher.newInstance().showDialog(
                activity,
                DialogData(
                        "\n\n 错误次数已达上限，如有问题请联系客服 \n",
                        leftStr = "电话联系客服"
                ),
                {
                    Nav.toAmanLink(activity,"ibro://contact_service?phone_number=" + preloadConfig.contactPhone)
                })

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isHiddenBar = false
        return object : Dialog(requireActivity(), theme) {
            /**
             * In ROOM_IN mode, back does not close the dialog; only back(false) runs, leaving the
             * choice to the caller. ROOM_OUT closes the dialog first.
             */
            override fun onBackPressed() {
                if (verifyType == ROOM_OUT) {
                    dismiss()
                }
                back(false)
            }
        }
    }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_invite_code
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside must not cancel the dialog, so it can only be left through the back
        // paths, which call back.
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<RoundImageView>(R.id.bg_iv).glideDisplay(companyInfo?.backgroundForCode
                ?: "",
                defaultImage = R.drawable.icon_invite_code_def)

        requireView().findViewById<RoundTextView>(R.id.back_rtv).setOnClickListener {
            // Unlike system back, this path runs the callback before the ROOM_OUT dismiss.
            back(false)
            if (verifyType == ROOM_OUT) {
                dismiss()
            }
        }
        val layout: RoundConstraintLayout = requireView().findViewById(R.id.root_layout)
        val layoutParams: ConstraintLayout.LayoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
        // Width is the screen width minus 96dp. On a 1080 px screen at density 3 that is 1080 -
        // 288 = 792 px. With no activity the density falls back to 0, which gives full width and
        // zero height.
        layoutParams.width = Resources.getSystem().displayMetrics.widthPixels -
                (96 * (activity?.resources?.displayMetrics?.density
                ?: 0f)).toInt()
        // The dialog is 322dp tall, for example 966 px at density 3.
        layoutParams.height = (322 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt()
        layout.layoutParams = layoutParams
        val textPaint = requireView().findViewById<TextView>(R.id.invite_code_text).paint
        textPaint.isFakeBoldText = true


        requireView().apply {
            requireView().apply {
                findViewById<VerificationCodeEditText>(R.id.login_verify_code).requestFocus()
                // Focus plus a delayed keyboard lets the user start typing at once.
                showKeyBoardDelay(findViewById<VerificationCodeEditText>(R.id.login_verify_code))
                findViewById<VerificationCodeEditText>(R.id.login_verify_code).setOnVerificationCodeChangedListener(object : VerificationAction.OnVerificationCodeChangedListener {
                    override fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        mCode = s?.toString() ?: ""
                    }

                    override fun onInputCompleted(s: CharSequence?) {
                        // Completing the code only hides the keyboard; verification still waits
                        // for the submit tap.
                        hideKeyBoardForce(findViewById(R.id.login_verify_code))
                        mCode = s?.toString() ?: ""
                    }
                })
                findViewById<RoundTextView>(R.id.sumbit_rtv).setOnClickListener {
                    // An empty code and a code whose length is not six each get a toast; for
                    // example "12345" fails the length check. A valid code goes to verifyCode for
                    // ROOM_IN and to outVerifyCode for any other type.
                    if (mCode?.isEmpty() != false) {
                        UIToast.toast("请输入邀请码")
                    } else {
                        if (mCode.length != 6) {
                            UIToast.toast("请输入6位邀请码")
                        } else {
                            if (verifyType == ROOM_IN)
                                verifyCode(mCode)
                            else outVerifyCode(mCode)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Defaults to ROOM_IN with a no-op callback. The fields are set before show so that onViewCreated
 * and the requests can see them.
 */
fun FragmentActivity.showInviteCodeDialog(broadcastId: Int, companyInfo: BroadcastDetailResult.CompanyInfo? = null, verifyType: Int = InviteCodeDialog.ROOM_IN, back: (Boolean) -> Unit = { _ -> }) {
    InviteCodeDialog().apply {
        this.broadcastId = broadcastId
        this.companyInfo = companyInfo
        this.verifyType = verifyType
        this.back = back
    }.show(supportFragmentManager, "InviteCodeDialog")
}
