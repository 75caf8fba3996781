/*
 * Lists CoinBean entries in rows inflated from item_pay_coin, and binds each one through
 * CoinListViewHolder.refreshData.
 */
package com.zenrilor.room.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.room.adapter.item.CoinListViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.pay.CoinBean

class CoinListAdapter(list: List<CoinBean>) : MeiMultiQuickAdapter<CoinBean, BaseViewHolder>(list) {

    /**
     * This returns the parent's type unchanged. onCreateDefViewHolder ignores viewType, so every
     * row gets a CoinListViewHolder.
     */
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return CoinListViewHolder(parent.layoutInflaterKtToParent(R.layout.item_pay_coin))
    }

    /**
     * The as? cast leaves any holder that is not a CoinListViewHolder unbound.
     */
    override fun convert(holder: BaseViewHolder, item: CoinBean) {
        (holder as? CoinListViewHolder)?.refreshData(item)
    }

}
