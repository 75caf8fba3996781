package com.zenrilor.base.baseadapter.footer

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.wood.R

class LoadMoreViewForBaseAdapter : BaseLoadMoreView() {
    /**
     * The layout is inflated from this module, but the state views are found by com.zenrilor.orc ids,
     * so that layout must declare all four of them.
     */
    override fun getRootView(parent: ViewGroup): View {
        return layoutInflaterKt(parent, R.layout.footer_no_more_layout_for_base_adapter)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(com.zenrilor.orc.R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(com.zenrilor.orc.R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(com.zenrilor.orc.R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(com.zenrilor.orc.R.id.load_more_load_fail_view)
    }
}
