/*
 * Single-type adapter with load-more support that shows every BroadcastItemBean with the live-row
 * holder and layout, whatever the item's itemType. convert passes each item to refreshData, which
 * draws the row and sets its click routing.
 */
package com.zenrilor.new_home.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.zenrilor.new_home.adapter.item.BaseHomePageViewHolder
import com.zenrilor.new_home.adapter.item.HomePageListLiveViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.tab.BroadcastItemBean

class TrailerListAdapter(list: MutableList<BroadcastItemBean>) :
    MeiMultiQuickAdapter<BroadcastItemBean, BaseHomePageViewHolder>(list),
    LoadMoreModule {

    override fun convert(holder: BaseHomePageViewHolder, item: BroadcastItemBean) {
        holder.refreshData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseHomePageViewHolder {
        // viewType is ignored, so video items are also drawn with the live layout here.
        return HomePageListLiveViewHolder(parent.layoutInflaterKtToParent(R.layout.item_home_page_live_view))
    }

}
