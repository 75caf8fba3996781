/*
 * Binds a CloudTheatreBean onto a card in the more-theatres list through a typed refreshData, with
 * no staggered-grid span setup; a null item leaves the views unchanged. The avatar width and the
 * title margin are sized together from whether an avatar URL exists. Three click targets open the
 * action1, action2 and action links, and the card finally gets the default list shadow.
 */
package com.zenrilor.cloud_theatre.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.util.shadow.setListShadowDefault
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.living.LivingItemView
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudTheatreBean

/**
 * 更多剧场 - item
 */
class MoreTheatreViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun refreshData(item: CloudTheatreBean?) {
        val bean: CloudTheatreBean = item ?: return

        // 头像
        val avatarIv = getView<ImageView>(R.id.avatar_riv)
        avatarIv.glideDisplay(bean.avatar ?: "")
        avatarIv.layoutParams.apply {
            // With density 3.0 this is 72px; an empty or null avatar makes the width 0, which
            // hides it without changing its visibility.
            width = if (bean.avatar.orEmpty().isNotEmpty()) (24 * avatarIv.context.resources.displayMetrics.density).toInt()
            else 0
        }.also { lp ->
            avatarIv.layoutParams = lp
        }
        // 标题
        setText(com.polo.ibrolive.R.id.title_tv, bean.title ?: "")
        getView<TextView>(com.polo.ibrolive.R.id.title_tv).apply {
            paint.isFakeBoldText = true
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                // The 8dp gap (24px at density 3.0) applies only when the avatar takes space;
                // without one, the title sits at the start edge.
                marginStart = if (bean.avatar.orEmpty().isNotEmpty()) (8 * context.resources.displayMetrics.density).toInt()
                else 0
            }.also { lp ->
                layoutParams = lp
            }
        }
        // 封面
        val coverRiv = getView<ImageView>(R.id.cover_riv)
        coverRiv.glideDisplay(bean.poster ?: "", R.drawable.bg_image_def, R.drawable.bg_image_error)
        // 点击事件
        coverRiv.setOnClickListener {
            // The bean is captured by the lambda, so each rebind replaces the target with the new
            // item's link.
            Nav.toAmanLink(itemView.context, bean.action1 ?: "")
        }
        // 视频预览图
        val videoRiv = getView<ImageView>(R.id.video_riv)
        videoRiv.glideDisplay(bean.broadcastImage ?: "", R.drawable.bg_image_def, R.drawable.bg_image_error)
        // 点击事件
        videoRiv.setOnClickListener {
            Nav.toAmanLink(itemView.context, bean.action2 ?: "")
        }
        // 子标题
        setText(R.id.subtitle_tv, bean.subTitle ?: "")
        getView<TextView>(R.id.subtitle_tv).paint.isFakeBoldText = true
        // 时间
        setText(R.id.time_tv, bean.beginTime ?: "")

        // 播出 view
        val livingView = getView<LivingItemView>(R.id.living_item)
        livingView.livingView()?.setLineColor(Cxt.getColor(android.R.color.white))

        // 播出中提示
        setGone(R.id.hint_rll, bean.broadcastState != 1)

        // 跳转的文字
        setText(R.id.look_page, bean.actionText ?: "")

        // 版块点击
        itemView.setOnClickListener {
            Nav.toAmanLink(itemView.context, bean.action ?: "")
        }
        itemView.setListShadowDefault()
    }
}
