/*
 * After the user passes the login check, opens the more-function pop-up window anchored to the
 * screen's top view and stores the window on the screen.
 */
package com.zenrilor.superplayer.controller.live

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zenrilor.login.checkLogin
import com.zenrilor.room.dialog.showMoreFunctionSetPopWindow
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.wood.R

class MoreFunctionClickListener(val screen: TCNewControllerFullScreen, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((context as? FragmentActivity)?.checkLogin() != true) {
            return
        }
        screen.mMoreFunctionPopWindow = (context as? LiveRoomActivity)?.run {
            // The QualityScreenAction passed in lets the pop-up's clarity entry open the screen's
            // quality view through this listener.
            showMoreFunctionSetPopWindow(screen.findViewById(R.id.top_view), screen.mBroadcastInfo, QualityScreenAction(this@MoreFunctionClickListener))
        }
    }
}
