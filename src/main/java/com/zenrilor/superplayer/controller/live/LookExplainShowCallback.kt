/*
 * Callback from the explain dialog that makes the look-explain panel visible again. The Int
 * argument is ignored.
 */
package com.zenrilor.superplayer.controller.live

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.wood.R

class LookExplainShowCallback(private val listener: LookExplainClickListener) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        val lookExplainView =
            listener.screen.findViewById<View>(R.id.view_look_explain)
        lookExplainView.visibility = View.VISIBLE
    }
}
