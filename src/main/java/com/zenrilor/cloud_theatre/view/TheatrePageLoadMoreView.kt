/*
 * Supplies the load-more footer for the adapter library's BaseLoadMoreView. The root is inflated
 * from a footer layout, and each load state maps to a child view found by id inside that root.
 */
package com.zenrilor.cloud_theatre.view

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.R

/**
 * <p>
 * 类索引作用：剧场页加载更多的底部视图
 */
class TheatrePageLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // The layout comes from the wood module's R, while the state view ids below come from
        // orc's R, so this layout must contain all four ids.
        return parent.getItemView(com.zenrilor.wood.R.layout.footer_no_more_layout_for_base_adapter)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return  holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return  holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return  holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return  holder.getView(R.id.load_more_load_fail_view)
    }
}
