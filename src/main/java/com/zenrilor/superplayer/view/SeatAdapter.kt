/*
 * Binds each seat into a row showing its preview image and name, and outlines only the row at
 * selectSeatIndex with a stroke one density pixel wide. Tapping an unselected row posts a
 * broadcast_select_seat action with the seat id instead of changing the selection directly.
 */
package com.zenrilor.superplayer.view

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundFrameLayout
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult.Seat

class SeatAdapter constructor(private val seatLandList: SeatLandListView, layoutId: Int)
    : BaseQuickAdapter<Seat, BaseViewHolder>(layoutId) {

    /**
     * Position of the outlined row; SeatLandListView sets it and then refreshes the list.
     */
    var selectSeatIndex: Int = 0

    override fun convert(holder: BaseViewHolder, item: Seat) {
        holder.getView<ImageView>(R.id.seat_cover)
            .glideDisplay(item.preview ?: "", R.color.color_f7f7f7)
        holder.setText(R.id.seat_name, item.name)
        holder.getView<RoundFrameLayout>(com.polo.ibrolive.R.id.root_layout)
            .delegate.setStrokeWidth(
                if (selectSeatIndex == holder.layoutPosition) {
                    (1 * seatLandList.context.resources.displayMetrics.density).toInt()
                } else {
                    0
                }
            )
        holder.itemView.setOnClickListener {
            // Tapping the row that is already selected posts nothing.
            if (selectSeatIndex != holder.layoutPosition) {
                postAction("broadcast_select_seat", item.seatId)
            }
        }
    }
}
