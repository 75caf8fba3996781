/*
 * On click, hides the look-explain panel. If the screen's context is a MeiCustomActivity, it then
 * opens the activity explain dialog, whose callback shows the panel again.
 */
package com.zenrilor.superplayer.controller.live

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.red_packet.view.dialog.showActivityExplainDialog
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomActivity

class LookExplainClickListener(val screen: ControllerPortraitFullScreen) : View.OnClickListener {
    override fun onClick(v: View?) {
        val lookExplainView = screen.findViewById<View>(R.id.view_look_explain)
        lookExplainView.visibility = View.GONE
        // In any other context the panel simply stays hidden.
        val activity = screen.context as? MeiCustomActivity
        activity?.apply {
            showActivityExplainDialog(LookExplainShowCallback(this@LookExplainClickListener))
        }
    }
}
