/*
 * Shows a full-screen dialog whose title and content come from properties that must be set before
 * it is displayed. It reports the user's choice through the back callback: 0 for the dismiss
 * button or the system back key, 1 for the confirm button.
 */
package com.zenrilor.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomDialogFragment

class PermissionsSettingDialog : CustomDialogFragment() {

    var back: (Int) -> Unit = {}

    var title: String = ""

    var content: String =""


    override fun onSetInflaterLayout() = R.layout.dialog_permission_setting

    override fun isFullScreen(): Boolean  = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: Dialog(requireActivity(), theme) {
            /**
             * Without a call to super, the back key does not close the dialog; it only calls
             * back(0), so the callback decides what happens next.
             */
            override fun onBackPressed() {
                back(0)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside are ignored, so only the two buttons or the back key end the
        // interaction.
        dialog?.setCanceledOnTouchOutside(false)
        requireView().findViewById<TextView>(R.id.dialog_title).text = title
        requireView().findViewById<TextView>(R.id.dialog_content).text = content

        requireView().findViewById<GradientTextView>(R.id.dialog_dismiss).setOnClickListener {
            dismiss()
            back(0)
        }
        requireView().findViewById<GradientTextView>(R.id.dialog_confirm).setOnClickListener {
            dismiss()
            back(1)
        }
    }
}
