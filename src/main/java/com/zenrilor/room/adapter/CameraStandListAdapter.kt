/*
 * Shows seats with a name, a preview image and a now-playing icon, and resizes rows between a
 * small 118dp state and a large 148dp state. Callers set selectedIndex, preSelectIndex and
 * percent, then rebind. convert grows the selected row by percent, shrinks the preselected row by
 * percent, and resets every other row to the small state.
 */
package com.zenrilor.room.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

class CameraStandListAdapter(list: MutableList<BroadcastDetailResult.Seat>) :
        BaseQuickAdapter<BroadcastDetailResult.Seat, BaseViewHolder>(R.layout.item_camera_stand_list, list) {

    /**
     * When this equals selectedIndex, the row grows instead of shrinking.
     */
    var preSelectIndex: Int = 0          //预选的item
    var selectedIndex: Int = 0           //选中的item

    /**
     * Progress of the resize, where 0 means not started and 1 means finished; the growing row and
     * the shrinking row both use it.
     */
    var percent: Float = 1f             //放大的程度


    /**
     * [big]是否放大，true：放大，false：缩小
     * [percent]放大或者缩小的程度
     */
    private fun notifyItem(holder: BaseViewHolder, big: Boolean, percent: Float) {
        if (big) {
            //--------移动放大
            // 宽度从118dp增大到148dp
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Each dp term is truncated to pixels before percent is applied, and then the sum is
            // truncated. At density 2 and percent 0.5 this gives 236 + 60 × 0.5 = 266 px.
            params.width = ((118 * context.resources.displayMetrics.density).toInt() +
                    (30 * context.resources.displayMetrics.density).toInt() * percent).toInt()
            holder.itemView.layoutParams = params
            holder.getView<RoundImageView>(R.id.camera_stand_cover).apply {
                // Scale goes from 1 at percent 0 to 1.25 at percent 1, for example 1.125 at
                // percent 0.5.
                scaleX = 1 + (1 / 4f) * percent
                scaleY = 1 + (1 / 4f) * percent
                // The pivot is set inside post, so width and height are read after layout; at bind
                // time they can still be zero.
                post {
                    pivotX = width / 2f
                    pivotY = height / 2f
                }
                // The enlarged cover gets a 2dp stroke; the shrink branch keeps the color but sets
                // the width to 0, which hides the border.
                setViewStrokeColor(Cxt.getColor(R.color.color_FFB83D))
                setViewStrokeWidth((2 * context.resources.displayMetrics.density).toInt() * 1f)
            }
            holder.getView<View>(R.id.view_bg).apply {
                scaleX = 1 + (1 / 4f) * percent
                scaleY = 1 + (1 / 4f) * percent
                post {
                    pivotX = width / 2f
                    // The pivot sits one view-height above the top, so the view grows downward,
                    // away from the cover, instead of around its own center.
                    pivotY = -height * 1f
                }
            }

            holder.getView<View>(R.id.camera_stand_name).apply {
                scaleX = 1 + (1 / 4f) * percent
                scaleY = 1 + (1 / 4f) * percent
                post {
                    pivotX = width / 2f
                    pivotY = -height * 1f
                }
            }
        } else {
            // 宽度从148dp缩小到118dp
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // At percent 1 this gives 118dp, the same width that every row outside the transition
            // gets.
            params.width = ((148 * context.resources.displayMetrics.density).toInt() -
                    (30 * context.resources.displayMetrics.density).toInt() * percent).toInt()
            holder.itemView.layoutParams = params
            holder.getView<RoundImageView>(R.id.camera_stand_cover).apply {
                // This mirrors the growing branch: scale is 1.25 at percent 0 and falls to 1 at
                // percent 1.
                scaleX = 1.25f - (1 / 4f) * percent
                scaleY = 1.25f - (1 / 4f) * percent
                post {
                    pivotX = width / 2f
                    pivotY = height / 2f
                }
                setViewStrokeColor(Cxt.getColor(R.color.color_FFB83D))
                setViewStrokeWidth(0f)
            }
            holder.getView<View>(R.id.view_bg).apply {
                scaleX = 1.25f - (1 / 4f) * percent
                scaleY = 1.25f - (1 / 4f) * percent
                post {
                    pivotX = width / 2f
                    pivotY = -height * 1f
                }
            }
            holder.getView<View>(R.id.camera_stand_name).apply {
                scaleX = 1.25f - (1 / 4f) * percent
                scaleY = 1.25f - (1 / 4f) * percent
                post {
                    pivotX = width / 2f
                    pivotY = -height * 1f
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: BroadcastDetailResult.Seat) {
        val curr = selectedIndex == holder.layoutPosition
        holder
                .setText(R.id.camera_stand_name, item.name ?: "")
                .setVisible(R.id.icon_curr_play, curr)
        holder.getView<ImageView>(R.id.camera_stand_cover).glideDisplay(item.preview ?: "", R.color.color_f7f7f7)

        // Example: with selectedIndex 3, preSelectIndex 4 and percent 0.4, row 3 grows 40% of the
        // way to 148dp, row 4 shrinks 40% of the way from 148dp, and every other row is reset to
        // 118dp at scale 1.
        if (holder.layoutPosition == preSelectIndex || holder.layoutPosition == selectedIndex) {
            notifyItem(holder, curr, percent)
        } else {
            notifyItem(holder, false, 1f)
        }
    }

}
