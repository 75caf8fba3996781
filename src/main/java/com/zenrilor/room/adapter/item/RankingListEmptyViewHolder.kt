/*
 * Holder for the empty ranking-list row; its layout needs no data, so binding does nothing.
 */
package com.zenrilor.room.adapter.item

import android.view.View

class RankingListEmptyViewHolder(itemView: View) : BaseListViewHolder(itemView) {
  override fun refreshItem(data: Any) {
  }
}
