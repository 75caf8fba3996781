/*
 * Shows a horizontal seat list that snaps items to the start edge and is visible only when there
 * are two or more seats. Selection changes arrive as actions bound to the host, and these are
 * bound only when the context is a LifecycleOwner. broadcast_select_seat outlines the seat with
 * the given id. broadcast_seat_change replaces the list and keeps the previous seat selected when
 * its id is still present.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult.Seat
import kotlinx.android.synthetic.main.view_seat_land_list.view.*

class SeatLandListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val seatAdapter: SeatAdapter by lazy { SeatAdapter(this, R.layout.item_seat_land_view) }

    init {
        layoutInflaterKtToParentAttach(R.layout.view_seat_land_list)
        camera_stand_list.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // The first item gets 20 dp on the left, the last gets 20 dp on the right, and
                    // all others get 5 dp on each side; at density 2 the first item's outRect is
                    // (40, 0, 10, 0).
                    val index = parent.getChildLayoutPosition(view)
                    val max = seatAdapter.data.size - 1
                    if (index == 0) {
                        outRect.set(
                            (20 * context.resources.displayMetrics.density).toInt(), 0, (5 * context.resources.displayMetrics.density).toInt(), 0
                        )
                    } else if (index == max) {
                        outRect.set(
                            (5 * context.resources.displayMetrics.density).toInt(), 0, (20 * context.resources.displayMetrics.density).toInt(), 0
                        )
                    } else {
                        outRect.set(
                            (5 * context.resources.displayMetrics.density).toInt(), 0, (5 * context.resources.displayMetrics.density).toInt(), 0
                        )
                    }
                }
            })
        }
        GravitySnapHelper(Gravity.START).apply {
            setSnapToPadding(true)
            attachToRecyclerView(camera_stand_list)
        }
        camera_stand_list.adapter = seatAdapter
        (context as? LifecycleOwner)?.bindAction<Int>("broadcast_select_seat") { seatId ->
            val index = seatAdapter.data.indexOfFirst { seatId == it.seatId }
            // An unknown id leaves the current selection unchanged.
            if (index > -1) {
                seatAdapter.selectSeatIndex = index
                seatAdapter.notifyDataSetChanged()
            }
        }
        (context as? LifecycleOwner)?.bindAction<List<Seat>>("broadcast_seat_change") { seats ->
            val list = seats ?: listOf()
            // Keep the currently selected seat selected in the new list
            val seat = seatAdapter.getItemOrNull(seatAdapter.selectSeatIndex)
            // If nothing was selected or the seat is gone from the new list, index is -1, so no
            // row is outlined until the next selection.
            val seatId = seat?.seatId
            val index = list.indexOfFirst { seatId == it.seatId }
            notifySeatList(list, index)
        }
    }

    fun notifySeatList(seats: List<Seat>, selectIndex: Int) {
        // With zero or one seat the view is hidden, and the adapter keeps its old list and
        // selection.
        visibility = if (seats.size > 1) VISIBLE else GONE
        if (seats.size > 1) {
            // The selection is set before setList so that the rebind setList triggers outlines the
            // right row.
            seatAdapter.selectSeatIndex = selectIndex
            seatAdapter.setList(seats)
        }
    }
}
