/*
 * Binds camera seats (name, preview cover, current-play icon) and animates a change of selection.
 * The item at selectedIndex grows toward a wide, 1.25x-scaled, stroked state while the item at
 * preSelectIndex shrinks back, both driven by percent. Every other position is drawn in the rest
 * state. Callers set preSelectIndex, selectedIndex and percent and then rebind the affected
 * positions. convert reads those three fields and hands each holder to notifyItem, which sets
 * width, scale, pivots and stroke.
 */
package com.zenrilor.room.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult

class CameraVStandListAdapter(list: MutableList<BroadcastDetailResult.Seat>) : BaseQuickAdapter<BroadcastDetailResult.Seat, BaseViewHolder>(R.layout.item_camera_v_stand_list, list) {

    /**
     * Position selected before the current one; while percent changes, convert draws it shrinking
     * instead of at rest.
     */
    var preSelectIndex = 0
    var selectedIndex = 0

    /**
     * Progress of the selection change, read as 0 to 1: at 1 the selected item is fully enlarged
     * and the previous one is fully shrunk.
     */
    var percent: Float = 1f

    override fun convert(holder: BaseViewHolder, item: BroadcastDetailResult.Seat) {
        val selected = selectedIndex == holder.layoutPosition
        holder.setText(R.id.camera_stand_name, item.name ?: "")
                .setVisible(R.id.icon_curr_play, selected)
        (holder.getView(R.id.camera_stand_cover) as ImageView).glideDisplay(item.preview ?: "", R.color.color_f7f7f7)

        // Positions that are neither index are forced to rest: the shrink branch at percent 1
        // gives 118dp width and scale 1. If preSelectIndex equals selectedIndex, that single item
        // takes the grow branch.
        if (holder.layoutPosition != preSelectIndex && holder.layoutPosition != selectedIndex)
            notifyItem(holder, false, 1f)
        else notifyItem(holder, selected, percent)
    }

    private fun notifyItem(holder: BaseViewHolder, big: Boolean, percent: Float) {
        if (big) {
            val view = holder.getView<View>(R.id.item_control)
            var params = view.layoutParams as LinearLayout.LayoutParams
            // Each dp term is truncated to whole pixels before percent is applied. For example, at
            // density 3 and percent 0.5 the width is 354 + 90 * 0.5 = 399 px, rising from 118dp at
            // percent 0 to 148dp at 1.
            params.width = ((context.resources.displayMetrics.density * 118).toInt() + (context.resources.displayMetrics.density * 30).toInt() * percent).toInt()
            view.layoutParams = params

            // 封面图片
            val cover = holder.getView<RoundImageView>(R.id.camera_stand_cover)
            // Grows from 1 at percent 0 to 1.25 at 1; the same factor is reused for the background
            // and the name so the three stay in step.
            var scale = 1 + percent * 0.25f
            cover.scaleX = scale
            cover.scaleY = scale
            // Pivots need width and height, which are known only after layout, so they are set in
            // a posted runnable; until it runs, scaling uses whatever pivot the view already has.
            cover.post {
                cover.pivotX = cover.width / 2f
                cover.pivotY = cover.height / 2f
            }
            cover.setViewStrokeColor(Cxt.getColor(R.color.color_FFB83D))
            // A 2dp stroke in the highlight colour marks the enlarged cover.
            cover.setViewStrokeWidth((cover.context.resources.displayMetrics.density * 2).toInt() * 1f)

            //背景
            val bg = holder.getView<View>(R.id.view_bg)
            bg.scaleX = scale
            bg.scaleY = scale
            bg.post {
                bg.pivotX = bg.width / 2f
                // Pivot one view-height above the top, so scaling up enlarges the view downward
                // from that point.
                bg.pivotY = bg.height / 1f * -1
            }

            //摄像机名称
            val nameView = holder.getView<View>(R.id.camera_stand_name)
            nameView.scaleX = scale
            nameView.scaleY = scale
            nameView.post {
                nameView.pivotX = nameView.width / 2f
                nameView.pivotY = nameView.height / 1f * -1
            }
        } else {
            val view = holder.getView<View>(R.id.item_control)
            var params = view.layoutParams as LinearLayout.LayoutParams
            // Mirror of the grow branch, from 148dp at percent 0 down to 118dp at 1. For example,
            // at density 2 and percent 0.5 the width is 296 - 60 * 0.5 = 266 px.
            params.width = ((context.resources.displayMetrics.density * 148).toInt() - (context.resources.displayMetrics.density * 30).toInt() * percent).toInt()
            view.layoutParams = params

            // 封面图片
            val cover = holder.getView<RoundImageView>(R.id.camera_stand_cover)
            // Goes from 1.25 at percent 0 down to 1 at percent 1, the grow branch in reverse.
            val scale = 1.25f - percent * 0.25f
            cover.scaleX = scale
            cover.scaleY = scale
            cover.post {
                cover.pivotX = cover.width / 2f
                cover.pivotY = cover.height / 2f
            }
            cover.setViewStrokeColor(Cxt.getColor(R.color.color_FFB83D))
            // The stroke colour is still set, but width 0 hides the outline.
            cover.setViewStrokeWidth(0f)

            //背景
            val bg = holder.getView<View>(R.id.view_bg)
            bg.scaleX = scale
            bg.scaleY = scale
            bg.post {
                bg.pivotX = bg.width / 2f
                bg.pivotY = bg.height / 1f * -1
            }

            //摄像机名称
            val nameView = holder.getView<View>(R.id.camera_stand_name)
            nameView.scaleX = scale
            nameView.scaleY = scale
            nameView.post {
                nameView.pivotX = nameView.width / 2f
                nameView.pivotY = nameView.height / 1f * -1
            }
        }
    }
}
