/*
 * Feeds an integer favors count from one named action into the praise path view, but only while
 * the controller's isShowPathView flag is set. Payloads of other types are logged.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.wood.R

class PraiseFavorsActionBinding(
    private val action: String,
    private val screen: ControllerPortraitFullScreen
) : (String, Any?) -> Unit {
    override fun invoke(ac: String, obj: Any?) {
        if (action == ac) {
            if (obj == null || obj is Int) {
                val favors = obj as Int?
                if (screen.isShowPathView) {
                    favors?.let {
                        screen.findViewById<PraisePathView>(R.id.praise_path_view).pushFavors(it)
                    }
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
