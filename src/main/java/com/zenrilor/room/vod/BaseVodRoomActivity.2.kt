package com.zenrilor.room.vod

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


/**
 * 点赞
 */
fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    checkLogin {
        // Only a logged-in user sends the like request.
        if (it) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(BroadcastLikeRequest(broadcastId), { response: BroadcastLikeResult.Response ->
                response.data?.let {
                    // Payload is the liked flag as 1 or 0, paired with the count, or an empty
                    // string when the count is null.
                    postAction("live_praise", (if (it.hasLike) 1 else 0) to (it.likeCount ?: ""))
                }
            })
        }
    }
}

fun FragmentActivity.isPortrait(): Boolean {
    val windowManager = this.resources
    return when (windowManager.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> true//竖屏
        Configuration.ORIENTATION_LANDSCAPE -> false//横屏
        else -> (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.run {
            val point = Point()
            getSize(point)
            point.x <= point.y
        }
    }
}
