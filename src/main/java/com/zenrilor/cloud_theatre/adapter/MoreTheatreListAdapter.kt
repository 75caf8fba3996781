/*
 * Lists CloudTheatreBean items with a single row kind. Every position gets a MoreTheatreViewHolder
 * inflated from item_more_list_theatre, and convert passes the bean to that holder's refreshData.
 * LoadMoreModule adds the base library's load-more paging.
 */
package com.zenrilor.cloud_theatre.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.cloud_theatre.adapter.item.MoreTheatreViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudTheatreBean

class MoreTheatreListAdapter(list: MutableList<CloudTheatreBean>) :
    MeiMultiQuickAdapter<CloudTheatreBean, BaseViewHolder>(list), LoadMoreModule {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return MoreTheatreViewHolder(parent.layoutInflaterKtToParent(R.layout.item_more_list_theatre))
    }

    /**
     * The as? cast skips binding for any holder that is not a MoreTheatreViewHolder.
     */
    override fun convert(holder: BaseViewHolder, item: CloudTheatreBean) {
        (holder as? MoreTheatreViewHolder)?.refreshData(item)
    }
}
