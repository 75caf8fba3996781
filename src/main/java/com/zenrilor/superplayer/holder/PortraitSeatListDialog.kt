/*
 * Shows a bottom dialog with a two-column grid of seats, each with its preview image and name, and
 * lets the user pick one. The caller must set seatList and selectedIndex before the dialog is
 * shown, because onViewCreated builds the adapter from them once. The cell at selectedIndex gets
 * the color_ff7000 stroke and the current-play icon, and every other cell gets a white stroke.
 * Tapping a different cell moves the selection, redraws the grid and posts "broadcast_select_seat"
 * with that seat's id. The back button or any configuration change closes the dialog.
 */
package com.zenrilor.superplayer.holder

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import kotlinx.android.synthetic.main.dialog_portrait_seat_list.*

/**
 * 描述：竖屏的选择播放地址的View
 */
class PortraitSeatListDialog : BottomDialogFragment() {
    // Read only in initView, so later changes do not reach the grid; null shows an empty grid.
    var seatList: List<BroadcastDetailResult.Seat>? = null
    // Compared with each holder's layoutPosition, so 0 marks the first cell and an index outside
    // the list marks none.
    var selectedIndex: Int = 0

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_portrait_seat_list
    }

    private fun initView() {
        //创建GridLayoutManager对象
        seat_list.layoutManager = GridLayoutManager(activity, 2)
        val seatAdapter = object :
            BaseQuickAdapter<BroadcastDetailResult.Seat, BaseViewHolder>(R.layout.item_portrait_seat) {
            override fun convert(holder: BaseViewHolder, item: BroadcastDetailResult.Seat) {
                var index = holder.layoutPosition
                val seatCover = holder.getView<RoundImageView>(R.id.seat_cover)
                if (selectedIndex == index) {
                    seatCover.setViewStrokeColor(Cxt.getColor(R.color.color_ff7000))
                } else {
                    seatCover.setViewStrokeColor(Color.WHITE)
                }
                seatCover.glideDisplay(item.preview, R.color.color_000000)
                holder.setGone(R.id.icon_curr_play, selectedIndex != index)
                    .setText(R.id.seat_name, item.name)
                // The click reads layoutPosition again rather than the captured index because a
                // recycled holder can be rebound to another position.
                holder.itemView.setOnClickListener {
                    // Tapping the already selected seat does nothing, so the event is never posted
                    // twice for the same choice.
                    if (selectedIndex != holder.layoutPosition) {
                        selectedIndex = holder.layoutPosition
                        // A full refresh is needed because both the old and the new cell change
                        // their stroke and icon.
                        notifyDataSetChanged()
                        postAction("broadcast_select_seat", item.seatId)
                    }
                }
            }
        }
        seatAdapter.setList(seatList ?: emptyList())
        seat_list.adapter = seatAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        back_choice.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    //配置变化时关闭dialog
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // dismissAllowingStateLoss avoids the exception dismiss() throws once the host's state has
        // already been saved.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
