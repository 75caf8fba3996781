/*
 * Binds one BroadcastItemBean into a full-width live row with a cover and optional ad image,
 * title, subtitle, view count, tag chips, a label tag and a coloured status badge. Most views are
 * rewritten from the bean on each bind, and the item click listener is replaced, so a recycled
 * holder acts on its current bean. A click first passes a login check when broadcastType is 1. It
 * then opens the ad live screen when the bean has an ad image, and otherwise the live room.
 */
package com.zenrilor.new_home.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.login.checkLogin
import com.zenrilor.new_home.AdLiveActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.chick.tab.BroadcastItemBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HomePageListLiveViewHolder(itemView: View) : BaseHomePageViewHolder(itemView) {
    /**
     * The row spans all columns only when the inflated view already has staggered-grid layout
     * params; otherwise the safe cast yields null and nothing changes.
     */
    init {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let { lp ->
            lp.isFullSpan = true
        }
    }

    override fun refreshData(data: Any?) {
        if (data is BroadcastItemBean) {
            val homePageLiveCover = getView<RoundImageView>(R.id.home_page_live_cover)
            homePageLiveCover.glideDisplay(data.image ?: "", R.drawable.bg_image_def, R.drawable.bg_image_error)
            data.ad?.let {
                if (!it.incomeImage.isNullOrEmpty()) {
                    getView<ImageView>(R.id.home_page_ad_image_iv).glideDisplay(it.incomeImage ?: "")
                }
            }
            val homePageLiveTitle = getView<TextView>(R.id.home_page_live_title)
            homePageLiveTitle.text = data.title ?: ""
            homePageLiveTitle.paint.isFakeBoldText = true

            val homePageLiveEnglish = data.info ?: ""
            setText(R.id.home_page_live_subtitle, homePageLiveEnglish)
            setGone(R.id.home_page_live_subtitle, data.info?.isEmpty() == true)

            val homePageLiveLook = data.viewCount ?: ""
            setText(R.id.home_page_live_look, homePageLiveLook)
            // The count shows only for broadcastState 1 with a non-empty count other than "0"; for
            // example, viewCount "120" with broadcastState 0 is hidden.
            setGone(R.id.home_page_live_look, homePageLiveLook.isNullOrEmpty() || data.viewCount == "0" || data.broadcastState != 1)
            val homePageFlowTags = getView<TagFlowLayout>(R.id.home_page_live_tag)
            // Tag taps are forwarded to the row's own click, so they follow the same login and
            // routing rules.
            homePageFlowTags.setOnTagClickListener { _, _, _ ->
                itemView.performClick()
                false
            }
            // A new TagAdapter is built on each bind so the chips match this bean, and a null tags
            // list gives no chips.
            homePageFlowTags.adapter = object : TagAdapter<String>(data.tags ?: listOf()) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val inflate =
                        View.inflate(itemView.context, R.layout.item_new_home_page_tag, null) as TextView
                    inflate.text = t
                    return inflate
                }
            }

            val homePageLiveType = getView<TextView>(R.id.home_page_live_type)
            homePageLiveType.text = data.tag ?: ""
            homePageLiveType.paint.isFakeBoldText = true
            setGone(R.id.home_page_live_type, (data.tag ?: "").isNullOrEmpty())
            val delegate = getView<RoundLinearLayout>(R.id.home_page_live_status).delegate

            // Assigned exactly once in every branch below and written at the end even when the
            // badge is hidden, which replaces text left by a previously bound bean.
            val status: String
            // Any contentType other than 1 hides both the badge and its live indicator.
            if (data.contentType != 1) {
                setGone(R.id.home_page_live_status_living, true)
                setGone(R.id.home_page_live_status, true)
                status = ""
            } else {
                // 直播
                setGone(R.id.home_page_live_status, false)
                when (data.broadcastState) {
                    0 -> { // 未开始
                        setGone(R.id.home_page_live_status_living, true)
                        // hasSubscribe is checked before canSubscribe, so a subscribed bean gets
                        // the grey badge even if it could still be subscribed.
                        if (data.hasSubscribe) {
                            status = "已预约"
                            delegate.backgroundColor = Cxt.getColor(R.color.color_B5B5B5)
                        } else if (data.canSubscribe) {
                            status = "预约直播"
                            delegate.backgroundColor = Cxt.getColor(R.color.color_FFB83D)
                        } else {
                            status = "已售罄"
                            delegate.backgroundColor = Cxt.getColor(R.color.color_B5B5B5)
                        }
                    }
                    1 -> { // 进行中
                        status = "直播中"
                        delegate.backgroundColor = Cxt.getColor(R.color.color_FF6D3D)
                        setGone(R.id.home_page_live_status_living, false)
                    }
                    else -> {// 结束
                        status = "已结束"
                        setGone(R.id.home_page_live_status_living, true)
                        delegate.backgroundColor = Cxt.getColor(R.color.color_B5B5B5)
                    }
                }
            }
            setText(R.id.home_page_live_status_text, status)
            itemView.setOnClickListener {
                // Only broadcastType 1 needs login; if checkLogin returns false, the click does
                // nothing further.
                if (data.broadcastType == 1) {
                    if (!itemView.context.checkLogin()) {
                        return@setOnClickListener
                    }
                }
                // The ad route needs both an ad and a non-empty incomeImage, the same test that
                // decides whether the ad image is drawn.
                data.ad?.let { ad ->
                    if (!ad.incomeImage.isNullOrEmpty()) {
                        AdLiveActivityLauncher.startActivity(itemView.context, data.ad, data.broadcastId)
                        return@setOnClickListener
                    }
                }
                LiveRoomActivityLauncher.startActivity(itemView.context, data.broadcastId)
            }
        }
    }

}
