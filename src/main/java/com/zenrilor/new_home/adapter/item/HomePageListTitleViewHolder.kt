/*
 * Full-width title row that shows the drawable resource held by a HomePageTitle and ignores any
 * other data.
 */
package com.zenrilor.new_home.adapter.item

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrilor.wood.R
import com.net.model.home.HomePageTitle

class HomePageListTitleViewHolder(itemView: View) : BaseHomePageViewHolder(itemView) {
    /**
     * isFullSpan makes this row span every column when it sits in a staggered grid.
     */
    init {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let { lp ->
            lp.isFullSpan = true
        }
    }

    override fun refreshData(data: Any?) {
        if (data is HomePageTitle) {
            getView<ImageView>(R.id.home_page_list_title_iv).setImageResource(data.titleRes)
        }
    }
}
