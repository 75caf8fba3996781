/*
 * Base holder whose refreshData does nothing; subclasses override it to bind their own model type.
 */
package com.zenrilor.new_home.adapter.item

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseHomePageViewHolder(itemView: View) : BaseViewHolder(itemView) {

    open fun refreshData(data: Any?) {

    }

}
