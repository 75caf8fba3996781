/*
 * Base holder whose subclasses rebind their views from an untyped item through refresh.
 */
package com.zenrilor.base.baseadapter.multi

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class MultiViewHolder(view: View) : BaseViewHolder(view) {
    abstract fun refresh(data: Any?)
}
