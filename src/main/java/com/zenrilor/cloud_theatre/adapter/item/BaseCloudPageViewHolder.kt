/*
 * Common holder type for cloud page rows. refreshData is an empty hook that subclasses override to
 * bind an item.
 */
package com.zenrilor.cloud_theatre.adapter.item

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseCloudPageViewHolder(itemView: View) : BaseViewHolder(itemView) {
    open fun refreshData(item: Any?) {
    }


}
