/*
 * Shows a 280dp-wide sign-in form for a broadcast room, with up to three fields whose labels,
 * visibility and required markers come from roomInfo.checkin. The caller sets roomInfo and back
 * before the view is created, since onViewCreated reads them once. Submit checks the fields, sends
 * BroadcastSignInRequest through apiSpiceMgr, and on success marks the room checked in and calls
 * back(true). Closing by back press or the close icon dismisses the dialog and, for a forced
 * check-in, calls back(false).
 */
package com.zenrilor.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.CustomDialogFragment
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.BroadcastSignInRequest

class SignInDialog : CustomDialogFragment() {
    var roomInfo: BroadcastDetailResult? = null
    /**
     * Back press is overridden so a forced check-in reports back(false), just as the close icon
     * does.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(requireActivity(), theme) {
        override fun onBackPressed() {
            dismiss()
            roomInfo?.checkin?.let {
                if (it.forceCheckin) {
                    back(false)
                }
            }
        }
    }

    override fun onSetInflaterLayout() = R.layout.dialog_sign_in

    override fun isFullScreen() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        val lp = requireView().findViewById<RoundConstraintLayout>(R.id.root_layout).layoutParams as FrameLayout.LayoutParams
        // At density 2.0 this gives 560 px; without an activity the density falls back to 0 and
        // the width becomes 0.
        lp.width = (280 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt() //宽度固定为 280dp
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        requireView().findViewById<RoundConstraintLayout>(R.id.root_layout).layoutParams = lp

        requireView().findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
            roomInfo?.checkin?.let {
                if (it.forceCheckin) {
                    back(false)
                }
            }
        }
        // A missing label shows as empty text rather than failing.
        requireView().findViewById<TextView>(R.id.one_tv).text = roomInfo?.checkin?.config1 ?: ""
        requireView().findViewById<TextView>(R.id.two_tv).text = roomInfo?.checkin?.config2 ?: ""
        requireView().findViewById<TextView>(R.id.there_tv).text = roomInfo?.checkin?.config3 ?: ""
        // Rows two and three are hidden when their label is null or empty; row one is always
        // shown.
        requireView().findViewById<ConstraintLayout>(R.id.two_ll).visibility =
            if (roomInfo?.checkin?.config2.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.there_ll).visibility =
            if (roomInfo?.checkin?.config3.isNullOrEmpty()) View.GONE else View.VISIBLE
        //是否强制签到
        val isForce: Boolean = roomInfo?.checkin?.forceCheckin == true
        requireView().findViewById<TextView>(R.id.hint_tv).apply {
            layoutParams = layoutParams.apply {
                // The hint is sized to its content only for a forced check-in; otherwise its width
                // is set to 0.
                width = if (isForce) FrameLayout.LayoutParams.WRAP_CONTENT else 0
            }
        }
        //第一项始终显示必填星号
        requireView().findViewById<TextView>(R.id.point_one).apply {
            visibility = View.VISIBLE
            text = "*"
        }
        requireView().findViewById<TextView>(R.id.point_two).apply {
            if (roomInfo?.checkin?.required2 == true) {
                visibility = View.VISIBLE
                text = "*"
            } else {
                visibility = View.GONE
                // An optional field's marker is hidden and holds a full-width space instead of an
                // asterisk.
                text = "　"
            }
        }
        requireView().findViewById<TextView>(R.id.point_there).apply {
            if (roomInfo?.checkin?.required3 == true) {
                visibility = View.VISIBLE
                text = "*"
            } else {
                visibility = View.GONE
                text = "　"
            }
        }
        //提交
        requireView().findViewById<RoundTextView>(R.id.sumbit_rtv).setOnClickListener {
            // The third field's text, from et_there, is sent as school.
            val realName = requireView().findViewById<EditText>(R.id.et_name).text.toString()
            val phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
            val school = requireView().findViewById<EditText>(R.id.et_there).text.toString()
            // The first field is always required; an empty phone or school is only rejected when
            // required2 or required3 is set, so a null checkin leaves just the name checked.
            if (realName.isEmpty()) {
                UIToast.toast("请输入${roomInfo?.checkin?.config1 ?: ""}")
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                roomInfo?.checkin?.let {
                    if (it.required2) {
                        UIToast.toast("请输入${it.config2 ?: ""}")
                        return@setOnClickListener
                    }
                }
            }
            if (school.isEmpty()) {
                roomInfo?.checkin?.let {
                    if (it.required3) {
                        UIToast.toast("请输入${it.config3 ?: ""}")
                        return@setOnClickListener
                    }
                }
            }
            // Loading is shown only if the host is a MeiCustomBarActivity; the last callback hides
            // it again after the request ends.
            val activity: MeiCustomBarActivity? = activity as? MeiCustomBarActivity
            activity?.showLoading(true)
            apiSpiceMgr.executeKt(
                BroadcastSignInRequest(roomInfo?.id ?: 0, realName, phone, school),
                {
                    if (it.isSuccess()) {
                        UIToast.toast("签到成功")
                        // Setting isCheckin on the shared roomInfo object lets the caller see the
                        // new state; back(true) runs before dismiss.
                        roomInfo?.checkin?.isCheckin = true
                        back(true)
                        dismiss()
                    } else {
                        UIToast.toast(it.errMsg)
                    }
                },
                {
                    // A failure with no message shows an empty toast.
                    UIToast.toast(it?.currMessage ?: "")
                },
                {
                    (this@SignInDialog.activity as? MeiCustomBarActivity)?.showLoading(false)
                }
            )
        }
    }

    //签到回调：签到成功传 true，强制签到时关闭弹窗传 false
    var back: (Boolean) -> Unit = {}
}
