/*
 * Copies the liked state from a posted Pair into the praise icon's selection and the broadcast's
 * hasLike flag. Payloads that are not Pairs are logged and ignored.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log
import android.widget.ImageView
import com.zenrilor.wood.R

class PraiseBindAction(private val action: String, private val screen: TCNewControllerFullScreen) : (String, Any?) -> Unit {
    override fun invoke(postedAction: String, value: Any?) {
        if (postedAction == action) {
            if (value != null && value !is Pair<*, *>) {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class," +
                            "post obj class is ${value.javaClass.simpleName},bind action obj is ${Pair::class.java.simpleName}"
                )
                return
            }
            val obj = value as Pair<*, *>?
            screen.findViewById<ImageView>(R.id.icon_praise_iv).isSelected = obj != null && (obj.first as Number).toInt() == 1
            screen.mBroadcastInfo?.hasLike = obj != null && (obj.first as Number).toInt() == 1
        }
    }
}
