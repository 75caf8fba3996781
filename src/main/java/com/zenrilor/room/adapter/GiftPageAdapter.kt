/*
 * Shows gifts as pages, where each item is one page's list of gifts, bound into a four-column grid
 * with a new LiveSendGiftAdapter. Handlers on that inner adapter keep one gift selected, with the
 * previous selection held in preSelectedPageIndex and preSelectedIndex. The first tap selects a
 * gift and notifies childItemClickListener. A second tap sends the gift through
 * sendGiftClickItemListener, but only if blance covers its coin.
 */
package com.zenrilor.room.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.gift.GiftInfoResult

class GiftPageAdapter(
    var adapterType: Int = 0,
    var theme: BroadcastDetailResult.LiveTheme? = null
) : BaseQuickAdapter<List<GiftInfoResult.GiftInfo>, BaseViewHolder>(R.layout.view_send_gift_page) {
    /**
     * Height of the first measured page grid, reused so later pages keep that height; 0 means it
     * has not been measured yet.
     */
    var rvHeight = 0
    var childItemClickListener: OnItemClickListener? = null
    var sendGiftClickItemListener: OnItemClickListener? = null

    var preSelectedIndex = 0
    var preSelectedPageIndex = 0

    /**
     * Coin balance, copied into each inner adapter at bind time and checked against a gift's coin
     * on the second tap.
     */
    var blance = 0

    override fun convert(holder: BaseViewHolder, item: List<GiftInfoResult.GiftInfo>) {
        val recyclerView = holder.getView<RecyclerView>(com.polo.ibrolive.R.id.recycler_view)
        // This runs after layout, so the first page bound keeps its own height, and only pages
        // bound later get rvHeight applied.
        recyclerView.post {
            if (rvHeight == 0) {
                rvHeight = recyclerView.height
            }
        }

        val layoutParams = recyclerView.layoutParams
        if (rvHeight != 0) {
            layoutParams.height = rvHeight
        }
        recyclerView.layoutParams = layoutParams
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        val adapter = LiveSendGiftAdapter(adapterType, theme)
        adapter.balance = blance
        adapter.liveSendGiftItemClickListener = OnItemClickListener { ad, view, position ->
            val itemOrNull = adapter.getItemOrNull(position)
            //判断当前位置的子项是否已经被选中
            if (adapter.getItemOrNull(position)?.isSelect == true) {
                //如果已经被选中,再次点击,就执行发送
                if (blance >= itemOrNull?.coin ?: 0) {
                    // With blance 100 and coin 30, 100 >= 30, so the count goes up by one and the
                    // send fires; a missing item counts as coin 0.
                    adapter.getItemOrNull(position)?.isReSelect = true
                    adapter.getItemOrNull(position)?.sendGiftCount =
                        adapter.getItemOrNull(position)?.sendGiftCount?.plus(1)
                    sendGiftClickItemListener?.onItemClick(ad, view, position)
                } else {
                    UIToast.toast("菠萝币余额不足")
                    // When the balance is too low, the running send count is reset so the next
                    // send starts again from zero.
                    adapter.getItemOrNull(position)?.sendGiftCount = 0
                    postAction("COIN_NOT_INSUFFICIENT", true)
                }
                // Rebinds every page, which rebuilds the inner adapters so the changed flags are
                // shown.
                runOnUiThread {
                    notifyDataSetChanged()
                }

            } else {
                //如果没被选中,执行当前逻辑 并把之前被选中的gift置为未选中状态
                getItemOrNull(preSelectedPageIndex)?.getOrNull(preSelectedIndex)?.apply {
                    // Clears the old selection at the stored page and index; getOrNull turns an
                    // out-of-range index into no-op.
                    isSelect = false
                }
                getItemOrNull(preSelectedPageIndex)?.getOrNull(preSelectedIndex)?.apply {
                    isReSelect = false
                }
                getItemOrNull(preSelectedPageIndex)?.getOrNull(preSelectedIndex)?.apply {
                    sendGiftCount = 0
                }
                adapter.getItemOrNull(position)?.isSelect = true
                adapter.getItemOrNull(position)?.isReSelect = false
                adapter.getItemOrNull(position)?.sendGiftCount = 0
                preSelectedIndex = position
                childItemClickListener?.onItemClick(ad, view, position)
                runOnUiThread {
                    notifyDataSetChanged()
                }
            }
        }
        // A long press sends only a gift that is selected and already re-tapped, meaning it has
        // been sent by tap at least once.
        adapter.longSendGiftClickItemListener = OnItemClickListener { ad, view, position ->
            adapter.getItemOrNull(position)?.let {
                if (it.isSelect) {
                    if (adapter.getItemOrNull(position)?.isReSelect == true) {
                        sendGiftClickItemListener?.onItemClick(ad, view, position)
                    }
                }
            }
        }
        adapter.setList(item)
        recyclerView.adapter = adapter
    }


}
