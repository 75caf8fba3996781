/*
 * Binds a BroadcastItemBean to a home-page list card: cover, subtitle, title, duration and a tag
 * row. A click opens the live or the on-demand room depending on contentType. The shadow is set on
 * every call, but the rest of the binding runs only when data is a BroadcastItemBean. For
 * contentType 1, a replay tag is written into the bean's own tags list.
 */
package com.zenrilor.new_home.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.util.shadow.setListShadow
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.room.vod.VodRoomActivityLauncher
import com.zenrilor.wood.R
import com.net.model.chick.tab.BroadcastItemBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HomePageListVideoViewHolder(itemView: View) : BaseHomePageViewHolder(itemView) {
    override fun refreshData(data: Any?) {
        itemView.setListShadow(shadowColor = Cxt.getColor(R.color.color_ap40dfe1e6))
        (data as? BroadcastItemBean)?.let { broadcastItemBean ->
            getView<ImageView>(R.id.home_page_video_cover)
                .glideDisplay(broadcastItemBean.image ?: "", R.drawable.bg_image_def, R.drawable.bg_image_error)
            // A null tag is shown as empty text, and that empty result also hides the subtitle
            // view.
            val subtitleTv = (broadcastItemBean.tag ?: "").also {
                getView<TextView>(R.id.subtitle_tv).apply {
                    text = it
                    paint.isFakeBoldText = true
                }
            }
            setGone(R.id.subtitle_tv, subtitleTv.isEmpty())
            getView<TextView>(R.id.home_page_video_title).apply {
                text = broadcastItemBean.title ?: ""
                paint.isFakeBoldText = true
            }
            setText(R.id.home_page_video_duration, broadcastItemBean.videoDuration ?: "")
            getView<TagFlowLayout>(R.id.home_page_live_tag).apply {
                // Tapping a tag forwards to the card's own click, so tags open the same room as
                // the rest of the card.
                setOnTagClickListener { _, _, _ ->
                    itemView.performClick()
                    false
                }
                broadcastItemBean.tags?.let {
                    // 已添加回放，不重复添加
                    if (data.contentType == 1 && !it.contains("回放")) {
                        broadcastItemBean.tags?.add(0, "回放")
                    }
                }

                val tags = broadcastItemBean.tags ?: emptyList()
                // With no tags, including a null list, the tag row is removed from the layout.
                visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
                adapter = object : TagAdapter<String>(tags) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        // Each tag inflates a new view, and the background color is set only when
                        // that view is a RoundTextView.
                        val tagTv = View.inflate(itemView.context, R.layout.item_new_home_page_tag, null) as TextView
                        tagTv.text = t
                        // The replay tag gets its own text and background colors, and every other
                        // tag shares a second pair.
                        if ("回放" == t) {
                            tagTv.setTextColor(Cxt.getColor(R.color.color_2778FF))
                            (tagTv as? RoundTextView)?.delegate?.setBackgroundColor(Cxt.getColor(R.color.color_DAE8FF))
                        } else {
                            tagTv.setTextColor(Cxt.getColor(R.color.color_FF8F29))
                            (tagTv as? RoundTextView)?.delegate?.setBackgroundColor(Cxt.getColor(R.color.color_FFF5E4))
                        }
                        return tagTv
                    }
                }
            }
            // The launcher is chosen by contentType: 1 opens the live room and any other value the
            // on-demand room, both keyed by broadcastId.
            itemView.setOnClickListener {
                if(broadcastItemBean.contentType == 1) {
                    LiveRoomActivityLauncher.startActivity(itemView.context, broadcastItemBean.broadcastId)
                } else {
                    VodRoomActivityLauncher.startActivity(itemView.context, broadcastItemBean.broadcastId)
                }
            }
        }
    }
}
