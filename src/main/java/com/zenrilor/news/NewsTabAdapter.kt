/*
 * Binds news items into a multi-type list with load-more support. Items tagged ItemType1 use a
 * one-picture layout and the others a three-picture layout. Every row gets its title and source,
 * and images are loaded from the item's comma-separated images string with a grey placeholder
 * colour.
 */
package com.zenrilor.news

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.base.baseadapter.multi.MultiItemType
import com.zenrilor.base.baseadapter.multi.MultipleItem
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R
import com.net.model.chick.tab.NewsListResult

class NewsTabAdapter(list: MutableList<MultipleItem<NewsListResult.NewsItem>>) :
        BaseMultiItemQuickAdapter<MultipleItem<NewsListResult.NewsItem>, BaseViewHolder>(list), LoadMoreModule {

    init {
        // These type codes must match the MultiItemType values the repository assigns, or those
        // rows have no layout.
        addItemType(MultiItemType.ItemType1.type, R.layout.item_news_single_pic)
        addItemType(MultiItemType.ItemType2.type, R.layout.item_news_three_pic)
    }

    override fun convert(holder: BaseViewHolder, item: MultipleItem<NewsListResult.NewsItem>) {
        val data = item.data
        holder.setText(R.id.news_title, data.title).setText(R.id.news_source, data.source)
        val multiItemType = item.mulItemType
        if (multiItemType == MultiItemType.ItemType1) {
            val newsCover = holder.getView<ImageView>(R.id.news_cover)
            // Single-picture rows pass the whole images string as one URL. This matches the
            // repository tagging only one-entry strings as ItemType1.
            newsCover.glideDisplay(data.images
                    ?: "", R.color.color_f7f7f7)
        } else {
            // Sets visibility on every bind because recycled rows may keep a previous item's
            // state; e.g. "a,b" shows left and center and hides right.
            var images = data.images ?: ""
            val imageList = images.split(",")
            val newsCoverLeft = holder.getView<ImageView>(R.id.news_cover_left)
            val newsCoverCenter = holder.getView<ImageView>(R.id.news_cover_center)
            val newsCoverRight = holder.getView<ImageView>(R.id.news_cover_right)
            newsCoverLeft.visibility = if (imageList.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            newsCoverCenter.visibility = if (imageList.size > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            newsCoverRight.visibility = if (imageList.size > 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Loads each slot only when its index exists, so at most three images are shown and
            // any extra entries are ignored.
            if (imageList.isNotEmpty()) {
                newsCoverLeft.glideDisplay(imageList[0], R.color.color_f7f7f7)
            }
            if (imageList.size > 1) {
                newsCoverCenter.glideDisplay(imageList[1], R.color.color_f7f7f7)
            }
            if (imageList.size > 2) {
                newsCoverRight.glideDisplay(imageList[2], R.color.color_f7f7f7)
            }
        }
    }
}
