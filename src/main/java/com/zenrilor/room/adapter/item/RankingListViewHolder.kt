/*
 * Binds one ranking entry: the rank number in a custom asset font, the avatar with a default male
 * head placeholder, the nickname and the contribution text. Data of any other type leaves the row
 * unchanged.
 */
package com.zenrilor.room.adapter.item

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.wood.R
import com.net.model.chick.room.RankingList

class RankingListViewHolder(itemView: View) : BaseListViewHolder(itemView) {
  override fun refreshItem(data: Any) {
    if (data is RankingList) {
      setText(R.id.rank_tv, data.rank.toString())
      getView<ImageView>(com.polo.ibrolive.R.id.ranking_avatar_riv).glideDisplay(data.avatar ?: "", R.drawable.default_male_head)

      val tv = getView<TextView>(R.id.rank_tv)
      try {
        // The font is loaded from assets on every bind. If the file cannot be read, the exception
        // is printed and the rank keeps its current typeface.
        val typeFace = Typeface.createFromAsset(tv.context.assets, "font/down_time_font.ttf")
        tv.typeface = typeFace
      } catch (e: Exception) {
        e.printStackTrace()
      }

      setText(com.polo.ibrolive.R.id.ranking_title, data.nickname ?: "")
      setText(R.id.ranking_hint_tv, data.contribution ?: "")
    }
  }
}
