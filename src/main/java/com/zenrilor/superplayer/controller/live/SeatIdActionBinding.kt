/*
 * Applies an integer seat id to the portrait full-screen controller when one named action arrives.
 * Other actions are ignored, and a payload of any other type is only logged.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log

class SeatIdActionBinding(
    private val action: String,
    private val screen: ControllerPortraitFullScreen
) : (String, Any?) -> Unit {
    override fun invoke(ac: String, obj: Any?) {
        if (action == ac) {
            if (obj == null || obj is Int) {
                // A null payload passes the type check above but leaves currSeatId unchanged.
                val seatId = obj as Int?
                if (seatId != null) {
                    screen.currSeatId = seatId
                }
            } else {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Int::class.java.simpleName}"
                )
            }
        }
    }
}
