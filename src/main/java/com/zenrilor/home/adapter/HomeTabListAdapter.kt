/*
 * Binds each VideoItemBean into an item_home_tab_list row: title, view count, cover image with a
 * light placeholder colour, a flow of tag chips and a tap handler. The tap hands the item to
 * jumpVideoRoomActivity, which picks the live or on-demand room. LoadMoreModule lets the adapter
 * use the list library's load-more support.
 */
package com.zenrilor.home.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.click.setOnClickNotDoubleListener
import com.net.model.chick.tab.VideoItemBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.zenrilor.wood.R

class HomeTabListAdapter(list: MutableList<VideoItemBean>) :
    BaseQuickAdapter<VideoItemBean, BaseViewHolder>(
        R.layout.item_home_tab_list, list
    ), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VideoItemBean) {
        holder.setText(com.polo.ibrolive.R.id.super_player_tv_title, item.title)
            .setText(R.id.play_count, item.viewCount)
            .setVisible(R.id.play_count, !item.viewCount.isNullOrEmpty())
            .getView<ImageView>(R.id.live_cover).glideDisplay(item.image, R.color.color_f7f7f7)
        // A new TagAdapter is set on every bind; null tags become an empty list, so no chips
        // appear.
        holder.getView<TagFlowLayout>(R.id.tag_layout).adapter =
            object : TagAdapter<String>(item.tags ?: emptyList()) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    // Each chip is 64x20dp, e.g. 128x40 px at density 2, with a corner radius
                    // equal to its full height, so the ends are fully rounded.
                    return RoundTextView(context).apply {
                        delegate.setBackgroundColor(Color.parseColor("#FEEFE3"))
                        delegate.cornerRadius = (20 * context.resources.displayMetrics.density).toInt()
                        width = (64 * context.resources.displayMetrics.density).toInt()
                        height = (20 * context.resources.displayMetrics.density).toInt()
                        gravity = Gravity.CENTER
                        textSize = 11f
                        setTextColor(Cxt.getColor(R.color.color_ff7000))
                        text = t ?: ""
                    }
                }
            }
        // If the adapter's context is not a FragmentActivity, the cast yields null and the tap
        // does nothing.
        holder.itemView.setOnClickNotDoubleListener {
            (context as? FragmentActivity)?.jumpVideoRoomActivity(item)
        }
    }
}
