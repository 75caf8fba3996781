/*
 * Shows a broadcast-state badge, picking a dot drawable and a text label from the room's broadcast
 * state. The view starts hidden. updateStateInfo resets it to hidden and reveals it only for
 * states 0, 1 and 3.
 */
package com.zenrilor.superplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

class TcTopHeaderView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attributeSet, def) {

    init {
        // The inflated title layout is added as this view's child explicitly.
        layoutInflaterKtToParent(this, R.layout.include_live_title_info).run {
            addView(this)
        }
        // The view stays hidden until updateStateInfo receives a recognised state.
        visibility = View.GONE
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateStateInfo(roomInfo: BroadcastDetailResult?) {
        // Hiding first means a null room or an unrecognised state leaves the header hidden.
        this.visibility = View.GONE
        // A null roomInfo gives a null state, which falls to the else branch, as does state 2 or
        // any other value.
        when (roomInfo?.broadcastState) {
            0 -> {
                this.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.video_status_v).run {
                    visibility = View.VISIBLE
                    // States 0 and 1 both use the red dot drawable and differ only in their label.
                    background = Cxt.get().getDrawable(R.drawable.bg_red_point)
                }
                findViewById<TextView>(R.id.video_status_tv).run {
                    text = "预告"
                }
            }
            1 -> {
                this.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.video_status_v).run {
                    visibility = View.VISIBLE
                    background = Cxt.get().getDrawable(R.drawable.bg_red_point)
                }
                findViewById<TextView>(R.id.video_status_tv).run {
                    text = "直播中"
                }
            }
            3 -> {
                this.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.video_status_v).run {
                    visibility = View.VISIBLE
                    // State 3 uses a separate dot drawable from the other two visible states.
                    background = Cxt.get().getDrawable(R.drawable.bg_b5_point)
                }
                findViewById<TextView>(R.id.video_status_tv).run {
                    text = "回放中"
                }
            }
            else -> {
                this.visibility = View.GONE
            }
        }
    }

}
