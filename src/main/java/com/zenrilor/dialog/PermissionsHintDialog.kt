/*
 * Shows a two-button prompt before the calendar permission request and reports the choice through
 * back. It sends 1 for confirm and 0 for the dismiss button or the back key. Touching outside does
 * not close it. The title and content text are set in code.
 */
package com.zenrilor.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment

/**
 * 读写日历权限提示
 */
class PermissionsHintDialog : CustomDialogFragment() {

    /**
     * The default does nothing, so the buttons still work when no callback is given.
     */
    var back: ((Int) -> Unit) = {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // Back only reports 0 and calls no super or dismiss, so closing the dialog is left
                // to the callback.
                back(0)
            }
        }
    }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_permissions_hint
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<TextView>(R.id.dialog_title).text = "温馨提示"
        requireView().findViewById<TextView>(R.id.dialog_content).text = "为了能快速的通知您直播间开播提醒，需要在日历中添加日程，希望您开启读写日历权限设置日程,如不需要，可取消"
        requireView().findViewById<GradientTextView>(R.id.dialog_dismiss).setOnClickListener {
            // dismiss runs before the callback in both buttons, so the callback runs after the
            // dialog starts closing.
            dismiss()
            back(0)
        }
        requireView().findViewById<GradientTextView>(R.id.dialog_confirm).setOnClickListener {
            dismiss()
            back(1)
        }
    }

}
