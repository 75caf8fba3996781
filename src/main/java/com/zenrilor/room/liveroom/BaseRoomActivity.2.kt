package com.zenrilor.room.liveroom

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.postAction
import com.zenrilor.wood.extensions.executeToastKt
import com.net.model.chick.room.BroadcastLikeResult
import com.net.network.chick.room.BroadcastLikeRequest

const val LOOK_TIME_FOR_DAEMON_MODE = "look_time_for_daemon_mode"

fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    checkLogin {
        if (it) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(
                BroadcastLikeRequest(broadcastId),
                { data: BroadcastLikeResult.Response ->
                    data.data?.let {
                        // The pair carries 1 or 0 for the like state and the like count, or an
                        // empty string when the count is null.
                        postAction("live_praise", (if (it.hasLike) 1 else 0) to (it.likeCount ?: ""))
                    }
                },
            )
        }
    }
}

fun FragmentActivity.isPortrait(): Boolean {
    // Only portrait and landscape are decided from the configuration; any other value falls
    // through to comparing the display width and height.
    when (resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> return true
        Configuration.ORIENTATION_LANDSCAPE -> return false
    }
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val point = Point()
    display.getSize(point)
    // The display-size fallback treats a square screen as portrait, so 1080 by 1080 returns true.
    return point.x <= point.y
}
