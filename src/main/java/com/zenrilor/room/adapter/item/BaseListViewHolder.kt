/*
 * Base for list view holders that bind an untyped item through refreshItem.
 */
package com.zenrilor.room.adapter.item

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    abstract fun refreshItem(data: Any)
}
