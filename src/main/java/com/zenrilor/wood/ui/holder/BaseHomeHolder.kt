/*
 * Base view holder carrying a proCateName string, empty by default, and an abstract refresh that
 * takes untyped data.
 */
package com.zenrilor.wood.ui.holder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseHomeHolder(
    view: View
) : BaseViewHolder(view) {

    var proCateName: String = ""

    abstract fun refresh(data: Any)
}
