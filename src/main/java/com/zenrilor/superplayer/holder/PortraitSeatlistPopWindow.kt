/*
 * Shows a full-width, fixed-height seat picker popup below a target view and returns it. Choosing
 * a seat or pressing back closes it. On any dismissal the activity's system bars are hidden again.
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
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

fun FragmentActivity.showPortraitSeatPopWindow(
    viewTarget: View,
    seatList: List<BroadcastDetailResult.Seat>,
    selectedIndex: Int
): PopupWindow {

    val view = layoutInflaterKt(R.layout.pop_portrait_seat_list)
    // The height is 133 dp converted to pixels, so a density of 3.0 gives 399 px.
    val pop = CommonPopupWindow.Builder(this@showPortraitSeatPopWindow)
        .setView(view)
        .setWidthAndHeight(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (resources.displayMetrics.density * 133).toInt()
        )
        .setOutsideTouchable(true)
        .create()

    pop.isFocusable = false
    pop.isClippingEnabled = false
    // The popup is anchored to viewTarget with no offset and uses bottom gravity.
    pop.showAsDropDown(viewTarget, 0, 0, Gravity.BOTTOM)

    // Hides the status and navigation bars through ImmersionBar after each dismissal.
    pop.setOnDismissListener {
        ImmersionBar.with(this@showPortraitSeatPopWindow).hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    view.findViewById<CameraStandListView>(com.polo.ibrolive.R.id.camera_stand_list)
        .setCameraSeats(seatList, selectedIndex) {
            pop.dismiss()
        }
    // The back control also closes the popup.
    view.findViewById<View>(com.polo.ibrolive.R.id.back_choice).setOnClickListener {
        pop.dismiss()
    }
    return pop
}
