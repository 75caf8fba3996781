/*
 * Binds a full-width section heading in the staggered grid: the constructor makes the row span
 * every column, and refreshData shows the CloudTitleBean's image resource while ignoring other
 * item types.
 */
package com.zenrilor.cloud_theatre.adapter.item

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudTitleBean

/**
 * 标题 - item
 */
class CloudPageTitleViewHolder(itemView: View) : BaseCloudPageViewHolder(itemView) {

    init {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }
    }

    override fun refreshData(item: Any?) {
        super.refreshData(item)
        val bean: CloudTitleBean = item as? CloudTitleBean ?: return
        // 标题
        getView<ImageView>(R.id.list_title_iv).setImageResource(bean.resTitle)
    }
}
