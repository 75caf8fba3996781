/*
 * Renders a mixed list of cloud page beans, giving each bean class its own row holder.
 * getDefItemViewType maps an item's runtime class to a type constant. onCreateDefViewHolder
 * inflates the layout for that constant. convert hands the item to the holder's refreshData. The
 * three steps must agree on the same constants, or a bean gets the wrong holder. Unrecognised
 * items fall back to type 0 and an empty Space row. LoadMoreModule adds the base library's
 * load-more paging.
 */
package com.zenrilor.cloud_theatre.adapter

import android.view.ViewGroup
import android.widget.Space
import com.chad.library.adapter.base.module.LoadMoreModule
import com.zenrilor.cloud_theatre.adapter.item.BaseCloudPageViewHolder
import com.zenrilor.cloud_theatre.adapter.item.CloudPageMoreItemViewHolder
import com.zenrilor.cloud_theatre.adapter.item.CloudPagePlayItemViewHolder
import com.zenrilor.cloud_theatre.adapter.item.CloudPageTheatreItemViewHolder
import com.zenrilor.cloud_theatre.adapter.item.CloudPageTitleViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.cloud.CloudMoreBean
import com.net.model.chick.cloud.CloudPlayBean
import com.net.model.chick.cloud.CloudTheatreBean
import com.net.model.chick.cloud.CloudTitleBean

class CloudPageAdapter(
    list: MutableList<Any>
) :
    MeiMultiQuickAdapter<Any, BaseCloudPageViewHolder>(list), LoadMoreModule {

    /**
     * Each bean class has its own code, so holders are recycled only among rows of the same kind.
     * 0 is left as the fallback for anything else.
     */
    companion object ItemType {
        const val ITEM_CLOUD_PAGE_THEATRE = 1001
        const val ITEM_CLOUD_PAGE_PLAY = 1002
        const val ITEM_CLOUD_PAGE_GO_MORE = 1003

        const val ITEM_CLOUD_PAGE_LIST_TITLE = 1004

    }

    override fun getDefItemViewType(position: Int): Int {
        // A position out of range yields null, which matches no branch and so gives type 0, like
        // any unlisted bean.
        return when (getItemOrNull(position)) {
            is CloudMoreBean -> ITEM_CLOUD_PAGE_GO_MORE
            is CloudTitleBean -> ITEM_CLOUD_PAGE_LIST_TITLE
            is CloudTheatreBean -> ITEM_CLOUD_PAGE_THEATRE
            is CloudPlayBean -> ITEM_CLOUD_PAGE_PLAY
            else -> 0
        }
    }

    /**
     * Binding is left entirely to the holder. Each subclass casts the item itself, and the
     * fallback Space holder keeps the base no-op refreshData.
     */
    override fun convert(holder: BaseCloudPageViewHolder, item: Any) {
        holder.refreshData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseCloudPageViewHolder {
        // Type 0, or any code not listed here, gets a bare Space view, so an unknown item shows as
        // an empty row.
        val holder: BaseCloudPageViewHolder = when (viewType) {
            ITEM_CLOUD_PAGE_THEATRE -> CloudPageTheatreItemViewHolder(parent.layoutInflaterKtToParent(R.layout.item_cloud_page_theatre))
            ITEM_CLOUD_PAGE_PLAY -> CloudPagePlayItemViewHolder(parent.layoutInflaterKtToParent(R.layout.item_cloud_page_play))
            ITEM_CLOUD_PAGE_GO_MORE -> CloudPageMoreItemViewHolder(parent.layoutInflaterKtToParent(R.layout.item_cloud_page_more))
            ITEM_CLOUD_PAGE_LIST_TITLE -> CloudPageTitleViewHolder(parent.layoutInflaterKtToParent(R.layout.item_cloud_page_list_title))

            else -> BaseCloudPageViewHolder(Space(parent.context))
        }
        return holder
    }


}
