/*
 * Binds the ranking-list footer from a loosely typed data value.
 */
package com.zenrilor.room.adapter.item

import android.view.View
import com.zenrilor.orc.Cxt
import com.zenrilor.wood.R

class RankingListFooterViewHolder(itemView: View) : BaseListViewHolder(itemView) {
  override fun refreshItem(data: Any) {
    val isS = data is String
    // An empty string gives a white background; a non-empty string or any other type gives the
    // light grey one. Only strings set the description text.
    if (isS && (data as String).isEmpty()) setBackgroundColor(R.id.footer_control, Cxt.getColor(android.R.color.white))
    else setBackgroundColor(R.id.footer_control, Cxt.getColor(R.color.color_f8f8f8))
    if (isS) setText(R.id.desc_tv, data as CharSequence)
  }
}
