/*
 * Shows a consent dialog with links to the privacy policy and user agreement, and reports the
 * result through the back callback. If checkPrivacy() is true, onViewCreated calls back(true) at
 * once; otherwise it builds the clickable text and two buttons. Accepting stores PRIVACY_KEY
 * before reporting true, while cancelling or the back key reports false. back must be set before
 * the view is created.
 */
package com.zenrilor

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.util.save.putValue
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.ui.CustomDialogFragment

class PrivacyDialog : CustomDialogFragment() {

    /**
     * Set to true by either button just before dismissing.
     */
    var isClick = false
    var back: (check: Boolean) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            /**
             * Reports false without calling super, so the back key does not close the dialog.
             */
            override fun onBackPressed() {
                back.invoke(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches do not close the dialog, so the user has to answer with a button.
        dialog?.setCanceledOnTouchOutside(false)
        if (checkPrivacy()) {
            back.invoke(true)
            return
        }
        requireView().findViewById<TextView>(R.id.privacy_content).apply {
            text = SpannedString(SpannableStringBuilder().apply {
                // Spans alternate black text and orange links that open the agreement pages; the
                // LinkMovementMethod set below makes the links clickable.
                appendLink("感谢您使用艺播萝！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解:\n 为了正常识别手机设备和运营商号码、保证您账号登录安全，需要您授权通过", color = Color.BLACK)
                appendLink("《隐私权政策》", color = Color.parseColor("#FE8B30")) { Nav.toAmanLink(activity, "https://app.example/agree/privacy.html"); }
                appendLink("和", color = Color.BLACK)
                appendLink("《用户注册协议》", color = Color.parseColor("#FE8B30")) { Nav.toAmanLink(activity, "https://app.example/agree/user.html"); }
                appendLink("的全部内容，同意并接收全部条款后开始使用我们的产品和服务。", color = Color.BLACK)
            })
            movementMethod = LinkMovementMethod.getInstance()
        }

        requireView().findViewById<RoundTextView>(R.id.privacy_bt).setOnClickListener {
            "PRIVACY_KEY".putValue(true)
            isClick = true
            dismiss()
            back.invoke(true)
        }

        requireView().findViewById<RoundTextView>(R.id.cancel_bt).setOnClickListener {
            isClick = true
            dismiss()
            back.invoke(false)
        }
    }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_privacy
    }
}
