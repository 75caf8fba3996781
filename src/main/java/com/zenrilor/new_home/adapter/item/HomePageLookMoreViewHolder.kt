/*
 * Binds a HomePageLookMore entry to a full-width card: its text fills the button, and a click
 * hands its action to Nav.toAmanLink, or an empty string when action is null.
 */
package com.zenrilor.new_home.adapter.item

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.wood.R
import com.net.model.home.HomePageLookMore

class HomePageLookMoreViewHolder(itemView: View) : BaseHomePageViewHolder(itemView) {
    /**
     * Inside a staggered grid this spans all columns; with other layout params the cast gives null
     * and nothing changes.
     */
    init {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }
    override fun refreshData(data: Any?) {
        (data as? HomePageLookMore)?.let { more ->
            setText(R.id.go_to_more_content, more.text)
            getView<View>(R.id.go_to_more).setOnClickListener {
                Nav.toAmanLink(it.context, more.action ?: "")
            }
        }
    }
}
