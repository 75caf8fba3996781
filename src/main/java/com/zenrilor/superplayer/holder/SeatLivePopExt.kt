/*
 * Shows a fixed-width seat picker popup anchored to the right of a target view and returns it. Its
 * list is pushed below the status bar. The activity's system bars are hidden again after
 * dismissal.
 */
package com.zenrilor.superplayer.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.orc.ext.getStatusBarHeight
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.room.view.VCameraStandListView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

fun FragmentActivity.showSeatPopWindow(
    viewTarget: View,
    seatList: List<BroadcastDetailResult.Seat>,
    selectedIndex: Int
): PopupWindow {

    val view = layoutInflaterKt(R.layout.pop_seat_list)
    // The width is 200 dp converted to pixels, so a density of 2.0 gives 400 px, and the height
    // fills the parent.
    val pop = CommonPopupWindow.Builder(this@showSeatPopWindow)
        .setView(view)
        .setWidthAndHeight(
            (resources.displayMetrics.density * 200).toInt(),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        .setOutsideTouchable(true)
        .create()

    pop.isFocusable = false
    pop.isClippingEnabled = false
    pop.showAsDropDown(viewTarget, 0, 0, Gravity.RIGHT)

    pop.setOnDismissListener {
        ImmersionBar.with(this@showSeatPopWindow).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    val cameraList = view.findViewById<VCameraStandListView>(com.polo.ibrolive.R.id.camera_stand_list)
    val marginLayoutParams = cameraList.layoutParams as ViewGroup.MarginLayoutParams
    // The top margin equals the status bar height, so the first seat is not drawn under the status
    // bar.
    marginLayoutParams.topMargin = getStatusBarHeight()
    cameraList.layoutParams = marginLayoutParams

    // The selection callback is empty, so unlike the portrait picker, choosing a seat here does
    // not dismiss the popup.
    cameraList.setCameraSeats(seatList, selectedIndex) {

    }
    return pop
}
