/*
 * Forwards a posted favor count to the screen's praise path view. This happens only when the
 * action matches, the payload is an Int, the path view is enabled and the screen plays a LIVE or
 * LIVE_SHIFT stream.
 */
package com.zenrilor.superplayer.controller.live

import android.util.Log
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R

class FavorBindAction(private val action: String, private val screen: TCNewControllerFullScreen) : (String, Any?) -> Unit {
    override fun invoke(postedAction: String, value: Any?) {
        if (postedAction == action) {
            if (value != null && value !is Int) {
                Log.e(
                    "EventManagerKit",
                    "post action obj class not is bind obj class," +
                            "post obj class is ${value.javaClass.simpleName},bind action obj is ${Int::class.javaObjectType.simpleName}"
                )
                return
            }
            val num = value as? Int
            // A null payload, a disabled path view or any other player type drops the count
            // without logging.
            if (num != null && screen.isShowPathView && (screen.mPlayType == SuperPlayerDef.PlayerType.LIVE || screen.mPlayType == SuperPlayerDef.PlayerType.LIVE_SHIFT)) {
                screen.findViewById<PraisePathView>(R.id.praise_path_view).pushFavors(num)
            }
        }
    }
}
