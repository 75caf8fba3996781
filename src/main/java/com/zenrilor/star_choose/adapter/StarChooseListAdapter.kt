/*
 * Binds StarChooseList items to rows of the item_star_choose layout. Each row is created as a
 * StarChooseListViewHolder, and the full-bind convert hands the item to that holder's refreshData.
 * The LoadMoreModule marker supplies the loadMoreModule that the list fragment uses for paging.
 */
package com.zenrilor.star_choose.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.star_choose.adapter.item.StarChooseListViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.star.StarChooseListResult

/**
 * 明星选秀
 */
class StarChooseListAdapter(list:List<StarChooseListResult.StarChooseList>) :
    MeiMultiQuickAdapter<StarChooseListResult.StarChooseList, BaseViewHolder>(list),
    LoadMoreModule {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return StarChooseListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_star_choose))
    }

    /**
     * The cast is a safe cast, so a holder of any other type is skipped without binding.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: StarChooseListResult.StarChooseList
    ) {
        (holder as? StarChooseListViewHolder)?.refreshData(item)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: StarChooseListResult.StarChooseList,
        payloads: List<Any>
    ) {
        // Payload binds go to the base class unchanged; this adapter adds no partial-update
        // handling.
        super.convert(holder, item, payloads)
    }
}
