/*
 * Binds Announce items to rows inflated from item_announce. Each row gets its item, its position,
 * a last-row flag and the shared broadcastDetail, all passed to
 * AnnounceListViewHolder.refreshData.
 */
package com.zenrilor.room.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.room.adapter.item.AnnounceListViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.room.Announce
import com.net.model.chick.room.BroadcastDetailResult

class AnnounceListAdapter(list: List<Announce>) : MeiMultiQuickAdapter<Announce, BaseViewHolder>(list) {

    /**
     * convert reads this on every bind, so rows already on screen keep the old value until they
     * are rebound.
     */
    var broadcastDetail: BroadcastDetailResult? = null

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return AnnounceListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_announce))
    }

    override fun convert(holder: BaseViewHolder, item: Announce) {
        // With five items, only the item at position 4 equals size minus one and is flagged as
        // last.
        val last = getItemPosition(item) == (data.size - 1)
        (holder as? AnnounceListViewHolder)?.refreshData(item, last, getItemPosition(item), broadcastDetail)
    }

}
