/*
 * Binds one coin-package row: the coin amount in fake bold, the price after a yen sign, and a 1dp
 * outline on the card only when the item is selected.
 */
package com.zenrilor.room.adapter.item

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.base.weight.relative.RoundConstraintLayout
import com.zenrilor.orc.util.string.formatPrice
import com.zenrilor.wood.R
import com.net.model.chick.pay.CoinBean

/**
 * description 金币列表
 *
 */
class CoinListViewHolder(itemView: View) : BaseViewHolder(itemView) {

  fun refreshData(item: CoinBean?) {
    val coinPriceTv = getView<TextView>(R.id.coin_price_tv)
    coinPriceTv.paint.isFakeBoldText = true //对 TextView 设置加粗
    coinPriceTv.text = item?.depositCoin.toString()

    // 需要支付的￥
    setText(R.id.price_tv, "\u00a5${formatPrice(item?.price)}")

    val itemLayout = getView<RoundConstraintLayout>(R.id.item_view)
    // Gives 1dp in pixels when selected; null or unselected items get 0, which clears an outline
    // left over from a recycled row.
    val width = if (item != null && item.isSelected) (1 * itemLayout.context.resources.displayMetrics.density).toInt() else 0
    itemLayout.delegate.setStrokeWidth(width)
  }
}
