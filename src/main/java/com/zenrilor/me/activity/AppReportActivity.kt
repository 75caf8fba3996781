/*
 * Sends the text typed on the feedback screen as an AppFeedBackRequest and closes the screen once
 * the server reports success.
 */
package com.zenrilor.me.activity

import android.os.Bundle
import android.widget.EditText
import com.zenrilor.orc.john.model.Empty_data
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.network.report.AppFeedBackRequest

class AppReportActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_report_layout)
        findViewById<GradientTextView>(R.id.report_submit_view).setOnClickListener {
            // A null editor text counts as empty, and empty input makes the click do nothing, with
            // no request and no message.
            val contentText = findViewById<EditText>(R.id.report_input_edit_view).text?.toString() ?: ""
            if (contentText.isNotEmpty()) {
                showLoading(true)
                // Loading is hidden in finally on every outcome; a non-success response keeps the
                // screen open with the typed text intact, so the user can submit again.
                apiSpiceMgr.executeToastKt(
                        AppFeedBackRequest(contentText),
                        success = { t: Empty_data.Response ->
                            if (t.isSuccess()) {
                                UIToast.toast(this, "提交成功")
                                finish()
                            }
                        },
                        finally = {
                            showLoading(false)
                        })
            }
        }
    }
}
