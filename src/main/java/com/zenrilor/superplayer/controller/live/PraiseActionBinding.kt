/*
 * Applies a like-state payload for one named action. A Pair whose first element, read as a number,
 * equals 1 marks the praise icon selected and sets broadcastInfo.hasLike; a null payload clears
 * both.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log
import android.widget.ImageView
import com.zenrilor.wood.R

class PraiseActionBinding(
    private val action: String,
    private val screen: ControllerPortraitFullScreen
) : (String, Any?) -> Unit {
    override fun invoke(ac: String, obj: Any?) {
        if (action == ac) {
            if (obj == null || obj is Pair<*, *>) {
                // The first element must be a Number or the cast throws; for example, Pair(1L, x)
                // gives true and Pair(0, x) gives false.
                val hasLike = obj as Pair<*, *>?
                screen.findViewById<ImageView>(R.id.icon_praise).isSelected =
                    hasLike != null && (hasLike.first as Number).toInt() == 1
                screen.broadcastInfo.hasLike =
                    hasLike != null && (hasLike.first as Number).toInt() == 1
            } else {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class,post obj class is ${obj?.javaClass?.simpleName},bind action obj is ${Pair::class.java.simpleName}"
                )
            }
        }
    }
}
