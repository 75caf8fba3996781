/*
 * Binds one image thumbnail and, on tap, opens a full-screen browser that starts at this
 * thumbnail's position in the whole list.
 */
package com.zenrilor.room.adapter.item

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.browser.BrowserInfo
import com.zenrilor.dialog.showBroImageBrowser
import com.zenrilor.orc.R
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.round.RoundImageView

class ImageViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun refreshData(item: String?, list: MutableList<String>, position: Int, type: Int) {
        getView<RoundImageView>(R.id.image).glideDisplay(item ?: "", com.zenrilor.wood.R.drawable.bg_image_def, com.zenrilor.wood.R.drawable.bg_image_def)
        // The listener is replaced on every bind, so a recycled holder opens the browser with its
        // new position and list.
        itemView.setOnClickListener {
            it.context?.let {
                it.showBroImageBrowser(BrowserInfo().apply {
                    index = position
                    (images as? ArrayList<String>)?.addAll(list)
                })
            }
        }
    }

}
