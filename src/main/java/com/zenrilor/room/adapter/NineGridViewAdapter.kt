/*
 * Shows a list of image URLs, each bound through an ImageViewHolder inflated from item_image
 * whatever the view type.
 */
package com.zenrilor.room.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.room.adapter.item.ImageViewHolder
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R

/**
 * type is passed unchanged to each holder's refreshData.
 */
class NineGridViewAdapter(list: MutableList<String>, private var type: Int = 0) :
    MeiMultiQuickAdapter<String, BaseViewHolder>(list) {


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type gets the same holder type; convert silently skips any holder that is not
        // an ImageViewHolder.
        return ImageViewHolder(parent.layoutInflaterKtToParent(R.layout.item_image))
    }

    /**
     * The position is taken from the holder, so duplicate URLs each keep their own index.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        (holder as? ImageViewHolder)
            ?.refreshData(item, data, holder.layoutPosition - headerLayoutCount, type)
    }
}
