/*
 * Small dialog pinned to the top of the window that shows a message and lets the user report its
 * sender. onStart reshapes the window, and onViewCreated fills in the message and wires the
 * button. The button sends one AppReportRequest and closes the dialog afterwards.
 */
package com.zenrilor.room.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomDialogFragment
import com.net.network.chick.room.AppReportRequest

class LiveReportDialog : CustomDialogFragment()
{
    /**
     * 被举报人的id
     */
    var senderId = 0

    /**
     * 举报内容
     */
    var msgContent = ""

    override fun onStart()
    {
        super.onStart()
        // Wrap-content width, zero dim and a transparent background leave only the layout visible,
        // placed at the top over the screen behind it.
        dialog?.window?.let {
            val lp = it.attributes
            lp.gravity = Gravity.TOP
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0f
            it.attributes = lp
            it.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    override fun onSetInflaterLayout(): Int = R.layout.layout_report_land_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.msg_content)
            .apply {
                text = msgContent
            }
        initEvent()

    }

    private fun initEvent()
    {
        requireView().findViewById<TextView>(R.id.report_btn).setOnClickListener {
            // The server's tips text is toasted only for a successful body, or an empty string if
            // absent; the dialog is dismissed from the finally callback.
            apiSpiceMgr.executeToastKt(AppReportRequest(senderId, msgContent), success = { body ->
                if (body.isSuccess)
                {
                    UIToast.toast(body.data?.tips ?: "")
                }
            }, finally = {
                dismissAllowingStateLoss()
            })
        }
    }
}
