/*
 * Shows or hides the look-explain hint view from a Boolean payload posted under the bound action.
 * Payloads of any other type are logged and ignored.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log
import android.view.View
import com.zenrilor.red_packet.view.view.OpenRedPacketHintView
import com.zenrilor.wood.R

class LookExplainBindAction(private val action: String, private val screen: TCNewControllerFullScreen) : (String, Any?) -> Unit {
    override fun invoke(postedAction: String, value: Any?) {
        if (postedAction == action) {
            if (value != null && value !is Boolean) {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class," +
                            "post obj class is ${value.javaClass.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                )
                return
            }
            // A null payload passes the type check but changes nothing.
            val isVisible = value as? Boolean
            if (isVisible != null) {
                // Showing goes through setIsVisible(true), while hiding sets the visibility to
                // GONE directly instead of calling setIsVisible(false).
                if (isVisible) {
                    screen.findViewById<OpenRedPacketHintView>(R.id.view_look_explain).setIsVisible(isVisible)
                } else {
                    screen.findViewById<OpenRedPacketHintView>(R.id.view_look_explain).visibility = View.GONE
                }
            }
        }
    }
}
