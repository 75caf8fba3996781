/*
 * Binds BroadcastItemBean rows: cover image, a gradient label coloured by broadcastType, schedule
 * texts, and a status badge. contentType decides the layout. Type 3 shows remaining seats, start
 * time and countdown and hides the status layout. Type 2 always shows the replay badge. Other
 * types show a badge chosen by broadcastState. The payload overload rebinds only the countdown, so
 * a partial notify with a payload can refresh the timer without redrawing the rest of the row.
 */
package com.zenrilor.home.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.date.formatLongTimeDown
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.tab.BroadcastItemBean

class LiveTabListAdapter(list: MutableList<BroadcastItemBean>) :
    BaseQuickAdapter<BroadcastItemBean, BaseViewHolder>(
        R.layout.item_live_tab_list, list
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: BroadcastItemBean) {
        holder.getView<RoundImageView>(R.id.live_cover).glideDisplay(
            item.image,
            R.color.color_f7f7f7
        )
        val liveLabel = holder.getView<GradientTextView>(R.id.live_label)
        liveLabel.text = item.tag ?: ""
        // broadcastType 1 and 2 each get a fixed gradient; any other value, including unexpected
        // ones, gets the third pair.
        when (item.broadcastType) {
            1 -> {
                liveLabel.delegate.startColor = Color.parseColor("#8819FF")
                liveLabel.delegate.endColor = Color.parseColor("#5249FF")
            }
            2 -> {
                liveLabel.delegate.startColor = Color.parseColor("#0073FF")
                liveLabel.delegate.endColor = Color.parseColor("#32B8FF")
            }
            else -> {
                liveLabel.delegate.startColor = Color.parseColor("#FF8D33")
                liveLabel.delegate.endColor = Color.parseColor("#FC6526")
            }
        }
        // The countdown text comes from beginTime; an empty result hides the view below.
        val countDownStr1 = formatLongTimeDown(item.beginTime)
        // setGone removes hidden views from layout, so absent fields leave no gap.
        holder.setText(R.id.play_count, item.viewCount ?: "")
            .setGone(R.id.play_count, item.viewCount.isNullOrEmpty())
            .setText(R.id.residue_seat, item.countDesc ?: "")
            .setGone(R.id.residue_seat, item.contentType != 3)
            .setText(R.id.broadcast_title, item.title)
            .setText(R.id.start_time, item.start ?: "")
            .setGone(R.id.start_time, item.start.isNullOrEmpty() || item.contentType != 3)
            .setText(R.id.residue_time, countDownStr1)
            .setGone(R.id.residue_time, item.contentType != 3 || countDownStr1.isEmpty())
            .setGone(R.id.broadcast_status_layout, item.contentType == 3)
        val gifBroadcast = holder.getView<ImageView>(R.id.gif_broadcast)
        val broadcastStateText = holder.getView<TextView>(R.id.broadcast_state_text)
        // contentType 2 ignores broadcastState and always shows the replay text with the static
        // on-demand icon.
        if (item.contentType == 2) {
            broadcastStateText.text = "回放中"
            gifBroadcast.glideDisplay(R.drawable.icon_vod)
            gifBroadcast.visibility = View.VISIBLE
            broadcastStateText.setTextColor(Cxt.getColor(R.color.color_ff8d33))
        } else {
            // State 1 shows the animated live gif; 0 and every other value hide the gif and use
            // white text.
            when (item.broadcastState) {
                1 -> {
                    broadcastStateText.text = "直播中"
                    gifBroadcast.visibility = View.VISIBLE
                    gifBroadcast.glideDisplay(R.drawable.gif_broadcast)
                    broadcastStateText.setTextColor(Cxt.getColor(R.color.color_ff8d33))
                }
                0 -> {
                    broadcastStateText.text = "即将开始"
                    gifBroadcast.visibility = View.GONE
                    broadcastStateText.setTextColor(Color.WHITE)
                }
                else -> {
                    broadcastStateText.text = "已结束"
                    gifBroadcast.visibility = View.GONE
                    broadcastStateText.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * Runs for partial updates with payloads; it applies the same visibility rule as the full bind
     * so both paths agree, and it leaves every other view as it was.
     */
    override fun convert(holder: BaseViewHolder, item: BroadcastItemBean, payloads: List<Any>) {
        val countDownStr = formatLongTimeDown(item.beginTime)
        holder.setText(R.id.residue_time, countDownStr)
            .setGone(R.id.residue_time, item.contentType != 3 || countDownStr.isEmpty())
    }
}
