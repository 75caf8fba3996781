package com.zenrilor.widget.holder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * BaseQuickAdapter without a fixed layout: subclasses build each holder in onCreateDefViewHolder.
 * An ArrayList is shared with the caller, so its changes show after notifyDataSetChanged.
 */
abstract class MeiMultiQuickAdapter<T, VH : BaseViewHolder>(data: List<T>) :
    BaseQuickAdapter<T, VH>(0, data as? ArrayList<T> ?: ArrayList(data))
