/*
 * Shows Announce items in rows inflated from item_publish_announce, and binds each one by passing
 * it to AnnouncePublishListViewHolder.refreshData.
 */
package com.zenrilor.room.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.room.adapter.item.AnnouncePublishListViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.room.Announce

class AnnouncePublishListAdapter(list: List<Announce>) : MeiMultiQuickAdapter<Announce, BaseViewHolder>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return AnnouncePublishListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_publish_announce))
    }

    /**
     * The as? cast skips binding for any holder that is not an AnnouncePublishListViewHolder.
     */
    override fun convert(holder: BaseViewHolder, item: Announce) {
        (holder as? AnnouncePublishListViewHolder)?.refreshData(item)
    }

}
