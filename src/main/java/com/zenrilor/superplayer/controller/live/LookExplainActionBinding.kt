/*
 * Shows or hides the look-explain panel when its named action arrives with a Boolean payload.
 * Inside a LiveRoomActivity, it also records that visibility through saveLookViewVisible. Payloads
 * of other types are logged and otherwise ignored.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrilor.red_packet.view.ext.saveLookViewVisible
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.wood.R

class LookExplainActionBinding(
    private val action: String,
    private val screen: ControllerPortraitFullScreen,
    private val context: Context
) : (String, Any?) -> Unit {
    override fun invoke(ac: String, obj: Any?) {
        if (action == ac) {
            if (obj == null || obj is Boolean) {
                // Null is treated as false, so both the panel and the saved state become hidden.
                val isShow = obj as Boolean?
                screen.findViewById<View>(R.id.view_look_explain).let {
                    it.visibility = if (isShow == true) View.VISIBLE else View.GONE
                }
                (context as? LiveRoomActivity)?.apply {
                    saveLookViewVisible(this,isShow == true)
                }
            } else {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Boolean::class.java.simpleName}"
                )
            }
        }
    }
}
