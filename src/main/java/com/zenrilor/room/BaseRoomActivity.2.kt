package com.zenrilor.room

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.postAction
import com.zenrilor.wood.extensions.executeToastKt
import com.net.network.chick.room.BroadcastLikeRequest

const val LOOK_TIME_FOR_DAEMON_MODE = "look_time_for_daemon_mode"

/**
 * Nothing is sent unless the user is logged in and this activity is a SpiceHolder.
 */
fun FragmentActivity.broadcastPraise(broadcastId: Int) {
    checkLogin(this) { isLogin ->
        if (isLogin) {
            (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(BroadcastLikeRequest(broadcastId)) { response ->
                response.data?.let {
                    // Posts only when data is present: 1 if liked, else 0, with the like count or
                    // "" when it is null.
                    postAction(this, "live_praise", Pair(if (it.hasLike) 1 else 0, it.likeCount
                            ?: ""))
                }
            }

        }
    }
}

/**
 * 判断一个activity是否为竖屏的
 *
 * @return 竖屏是true，横屏是false
 */
fun FragmentActivity.isPortrait(): Boolean {
    val orientation = resources.configuration.orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return false
    }
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        return true
    } else {
        // The configuration gives no definite orientation, so compare the display size. Equal
        // sides count as portrait, e.g. 1080x1920 gives true.
        val resolution = Point()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(resolution)
        if (resolution.x > resolution.y)
            return false
        return true
    }
}
