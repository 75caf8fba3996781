/*
 * Displays a ranking list that mixes three kinds of rows in one Any list: RankingEmpty
 * placeholders, RankingList entries and String footers. getDefItemViewType maps each item's class
 * to a code from RankingListAdapterKt, and onCreateDefViewHolder maps that code to a holder and
 * layout. convert then lets the holder draw the item.
 */
package com.zenrilor.room.adapter

import android.view.ViewGroup
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.room.adapter.item.BaseListViewHolder
import com.zenrilor.room.adapter.item.RankingListEmptyViewHolder
import com.zenrilor.room.adapter.item.RankingListFooterViewHolder
import com.zenrilor.room.adapter.item.RankingListViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.room.RankingEmpty
import com.net.model.chick.room.RankingList

class RankingListAdapter(list: MutableList<Any>) :
    MeiMultiQuickAdapter<Any, BaseListViewHolder>(list) {

    /**
     * Each holder type receives the item as Any and renders it itself.
     */
    override fun convert(holder: BaseListViewHolder, item: Any) {
        holder.refreshItem(item)
    }

    override fun getDefItemViewType(position: Int): Int {
        // getItemOrNull returns null past the end, and null falls to the superclass like any other
        // unknown type.
        return when(getItemOrNull(position)){
            is RankingEmpty->EMPTY
            is RankingList->ING_LIST
            is String->FOOTER
            else -> super.getDefItemViewType(position)
        }
    }

    /**
     * Codes not listed here go to the superclass, so this block and getDefItemViewType must stay
     * in step.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseListViewHolder {
        return when (viewType) {
            EMPTY -> RankingListEmptyViewHolder(parent.layoutInflaterKtToParent(R.layout.item_ranking_empty))
            ING_LIST -> RankingListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_ranking_list))
            FOOTER -> RankingListFooterViewHolder(parent.layoutInflaterKtToParent(R.layout.item_ranking_footer))
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

}
