/*
 * Manages a subscribe bar on a room web screen and what its actions do. addFloatView moves the bar
 * into a parent, and addSubscribeView pins it to the bottom only while broadcastState is 0.
 * loadSubscribeState then wires the bar's callbacks to a room-info refresh, a calendar reminder or
 * a pay dialog. Paying successfully leads on to the calendar reminder, and toAppointment books
 * through the network request.
 */
package com.zenrilor.room.ext

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.date.formatDateToPattern
import com.zenrilor.room.dialog.showLivePayDialog
import com.zenrilor.room.fragment.RoomWebFragment
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.superplayer.view.LiveSubscribeView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.util.MeiUtil
import com.net.network.chick.room.BroadcastCreateAppointmentRequest

/**
 * An Android view can have only one parent, so the bar is detached from its current one before it
 * is added again.
 */
fun RoomWebFragment.addFloatView(viewRoot: ViewGroup) {
    val subscribeView = liveSubscribeView
    subscribeView?.also { view->
        (view.parent as? ViewGroup)?.removeView(view)
        (view.parent as? ViewGroup)?.also {
            addSubscribeView(view,it)
        }?:kotlin.run {
            // removeView does nothing when the bar is not a child of viewRoot, so this step is
            // harmless on a first attach.
            viewRoot.removeView(view)
            addSubscribeView(view,viewRoot)
        }
    }
}

fun RoomWebFragment.addSubscribeView(
    subscribeView: LiveSubscribeView,
    viewRoot: ViewGroup
) {
    // In state 0 the list's bottom margin makes room for the bar; in any other state the margin is
    // reset and the bar is not added.
    if (roomInfo?.broadcastState == 0) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .let {view ->
                val params = view.layoutParams as RelativeLayout.LayoutParams
                // The margin is 66dp converted to pixels, so density 3.0 gives 198px. With no
                // activity the density is 0 and the margin is 0.
                params.bottomMargin = (66 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt()
                view.layoutParams = params
            }
        // The bar fills the width, keeps its own height and sits on the parent's bottom edge.
        val margin = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        margin.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        subscribeView.layoutParams = margin
        viewRoot.addView(subscribeView)
        loadSubscribeState(viewRoot)
    } else {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .let {view ->
                val params = view.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = 0
                view.layoutParams = params
            }
    }
}

fun RoomWebFragment.loadSubscribeState(viewRoot: ViewGroup) {
    // If the first callback reports true, the bar is removed when it is still attached and the
    // room info is requested again.
    liveSubscribeView?.loadSubscribeView(roomInfo, {
        if (it) {
            liveSubscribeView?.also { view ->
                if (viewRoot.indexOfChild(view) != -1) {
                    viewRoot.removeView(view)
                }
            }
            (activity as? BaseRoomActivity)?.requestRoomInfo()
        }
    }, {
        // 1: add a calendar reminder, 3: pay for the broadcast
        when (it) {
            // Any code other than 1 or 3 is ignored.
            1 -> {
                toCalendarAppointment()
            }
            3 -> {
                toPayLive()
            }
        }
    })
}

fun RoomWebFragment.toAppointment() {
    ((activity as? MeiCustomBarActivity)?.apiSpiceMgr)?.also {
        // The request runs only when the activity is a MeiCustomBarActivity. With no room info, id
        // 0 is sent.
        it.executeKt(BroadcastCreateAppointmentRequest(roomInfo?.id ?: 0)){
            UIToast.toast("预约成功")
            // The home refresh event is posted after 1000 ms, while the room info is requested at
            // once.
            runDelayedOnUiThread(1000) {
                postAction(this, "REFRESH_HOME_DATA", true)
            }
            (activity as? BaseRoomActivity)?.requestRoomInfo()
        }
    }
}

fun RoomWebFragment.toCalendarAppointment() {
    // The begin time is formatted as a date string and passed with the room's id, title and
    // subtitle as link parameters.
    val date = formatDateToPattern(roomInfo?.beginTime ?: -599000L,"yyyy-MM-dd HH:mm:ss")
    Nav.toAmanLink(
        context,
        MeiUtil.appendParamsUrl(
            "ibro://set_notify",
            "id" to roomInfo?.id.toString(),
            "state" to "0",
            "date" to date,
            "title" to (roomInfo?.title ?: ""),
            "subTitle" to (roomInfo?.share?.subTitle ?: "")
        )
    )
}

fun RoomWebFragment.toPayLive() {
    activity?.also {
        // The reminder is offered only after a successful payment. A failure, and its msg, is
        // ignored here.
        it.showLivePayDialog(roomInfo?.pineapplePrice ?: 0,1,roomInfo?.id ?: 0){ suc, msg ->
            if (suc) {
                toCalendarAppointment()
            }
        }
    }
}
