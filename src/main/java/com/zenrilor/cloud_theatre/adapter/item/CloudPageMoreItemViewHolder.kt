/*
 * Binds a CloudMoreBean as a full-width "more" row. Its title fills content_tv, and tapping
 * go_more_gll opens the bean's action through Nav.toAmanLink.
 */
package com.zenrilor.cloud_theatre.adapter.item

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudMoreBean

class CloudPageMoreItemViewHolder(itemView: View) : BaseCloudPageViewHolder(itemView) {

    init {
        val layoutParams = itemView.layoutParams
        // Under a staggered grid the row spans every column. With other layout managers the params
        // are left as they are.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

    override fun refreshData(item: Any?) {
        super.refreshData(item)
        // An item that is not a CloudMoreBean falls back to empty text and an empty action.
        setText(R.id.content_tv, (item as? CloudMoreBean)?.title ?: "")
        getView<View>(R.id.go_more_gll).setOnClickListener {
            Nav.toAmanLink(itemView.context, (item as? CloudMoreBean)?.action ?: "")
        }
    }
}
