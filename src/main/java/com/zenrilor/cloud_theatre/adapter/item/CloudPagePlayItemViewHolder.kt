/*
 * Binds a CloudPlayBean row: a Glide cover with placeholder and error drawables, a bold title, the
 * duration and a flow of tag chips. All clicks funnel into view_control, whose listener opens the
 * bean's action through Nav.toAmanLink. Tag taps are re-dispatched to it with performClick. Items
 * of any other type leave the row as it was.
 */
package com.zenrilor.cloud_theatre.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudPlayBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class CloudPagePlayItemViewHolder(itemView: View) : BaseCloudPageViewHolder(itemView) {
    override fun refreshData(item: Any?) {
        super.refreshData(item)
        // Returning early means a recycled holder keeps its previous content when handed a
        // non-play item.
        val bean = item as? CloudPlayBean ?: return

        getView<ImageView>(R.id.cover_riv).glideDisplay(
            imgUrl = bean.cover ?: "",
            placeDrawableRes = R.drawable.bg_image_def,
            errorDrawableRes = R.drawable.bg_image_error
        )
        setText(com.polo.ibrolive.R.id.title_tv, bean.name ?: "")
        // Fake bold makes the paint draw the title heavier without switching typeface.
        getView<TextView>(com.polo.ibrolive.R.id.title_tv).paint.isFakeBoldText = true
        setText(R.id.time_duration, bean.duration ?: "")
        val player_tag = getView<TagFlowLayout>(R.id.play_tag)
        val tags = bean.tags ?: emptyList()
        // A null or empty tag list hides the flow layout. A new adapter is still set, so tags from
        // an earlier bind are replaced.
        player_tag.isVisible = tags.isNotEmpty()
        player_tag.adapter = object : TagAdapter<String>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                // Each tag inflates its own chip in a fixed text colour. The background tint
                // applies only when the layout root is a RoundTextView.
                val tv = View.inflate(itemView.context, R.layout.item_cloud_page_tag, null) as TextView
                tv.text = t
                tv.setTextColor(Cxt.getColor(R.color.color_FFB83D))
                (tv as? RoundTextView)?.delegate?.setBackgroundColor(Cxt.getColor(R.color.color_alpha10FFF5E4))
                return tv
            }
        }
        player_tag.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                //消费掉点击事件，统一调整点击事件
                getView<View>(com.polo.ibrolive.R.id.view_control).performClick()
                // Returning true marks the tap as consumed once it has been forwarded to
                // view_control.
                return true
            }
        })

        // The listener is reattached on every bind, so it captures the current bean's action.
        getView<View>(com.polo.ibrolive.R.id.view_control).setOnClickListener {
            Nav.toAmanLink(itemView.context, bean.action ?: "")
        }

    }
}
