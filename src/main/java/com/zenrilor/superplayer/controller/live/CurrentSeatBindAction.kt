/*
 * Checks each posted event's action name and payload type, and stores an Int payload as the
 * screen's current seat id. Payloads of any other type are logged and ignored.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log

class CurrentSeatBindAction(private val action: String, private val screen: TCNewControllerFullScreen) : (String, Any?) -> Unit {
    override fun invoke(postedAction: String, value: Any?) {
        if (postedAction == action) {
            // A null payload passes this check, but it then leaves currSeatId unchanged.
            if (value != null && value !is Int) {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class," +
                            "post obj class is ${value.javaClass.simpleName},bind action obj is ${Int::class.javaObjectType.simpleName}"
                )
                return
            }
            val currentSeatId = value as? Int
            if (currentSeatId != null) {
                screen.currSeatId = currentSeatId
            }
        }
    }

}
