/*
 * List adapter for notification messages that uses load-more paging. It builds one holder type for
 * every item and passes each item to that holder.
 */
package com.zenrilor.im_message.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.im_message.adapter.item.NotifyMessageListViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R

class NotifyMessageListAdapter(data: MutableList<Any>) : MeiMultiQuickAdapter<Any, BaseViewHolder>(data), LoadMoreModule {
    /**
     * Holders of any other class are left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        (holder as? NotifyMessageListViewHolder)?.refreshData(item)
    }

    /**
     * The viewType is ignored, so every row uses the same layout and holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return NotifyMessageListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_notify_message_list))
    }
}
