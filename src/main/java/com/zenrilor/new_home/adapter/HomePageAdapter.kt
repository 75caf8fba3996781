/*
 * Feeds a mixed list of home-page models into one multi-type adapter with load-more support.
 * getDefItemViewType maps each item's class to one of the view-type constants.
 * onCreateDefViewHolder turns that constant into a holder with its own layout. convert then hands
 * the item to the holder's refreshData, so each holder reads only the model type it expects. Items
 * of any other type get type 0 and an empty Space holder.
 */
package com.zenrilor.new_home.adapter

import android.view.ViewGroup
import android.widget.Space
import com.chad.library.adapter.base.module.LoadMoreModule
import com.zenrilor.new_home.adapter.item.BaseHomePageViewHolder
import com.zenrilor.new_home.adapter.item.HomePageListLiveViewHolder
import com.zenrilor.new_home.adapter.item.HomePageListTitleViewHolder
import com.zenrilor.new_home.adapter.item.HomePageListVideoViewHolder
import com.zenrilor.new_home.adapter.item.HomePageLookMoreViewHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParent
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.wood.R
import com.net.model.chick.tab.BroadcastItemBean
import com.net.model.home.HomePageLookMore
import com.net.model.home.HomePageTitle

class HomePageAdapter(list: MutableList<Any>) :
    MeiMultiQuickAdapter<Any, BaseHomePageViewHolder>(list),
    LoadMoreModule {

    override fun getDefItemViewType(position: Int): Int {
        // getItemOrNull gives null past the end of the list, and null falls to the else branch as
        // type 0.
        return when (val item: Any? = getItemOrNull(position)) {
            is HomePageTitle -> ITEM_HOME_PAGE_LIST_TITLE
            is HomePageLookMore -> ITEM_HOME_PAGE_GO_MORE
            is BroadcastItemBean -> if (item.itemType == 2) ITEM_HOME_PAGE_VIDEO else ITEM_HOME_PAGE_LIVE
            else -> 0
        }
    }

    override fun convert(holder: BaseHomePageViewHolder, item: Any) {
        holder.refreshData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseHomePageViewHolder {
        return when (viewType) {
            ITEM_HOME_PAGE_LIVE -> HomePageListLiveViewHolder(parent.layoutInflaterKtToParent(R.layout.item_home_page_live_view))
            ITEM_HOME_PAGE_VIDEO -> HomePageListVideoViewHolder(parent.layoutInflaterKtToParent(R.layout.item_home_page_video_view))
            ITEM_HOME_PAGE_GO_MORE -> HomePageLookMoreViewHolder(parent.layoutInflaterKtToParent(R.layout.item_home_page_live_more))
            ITEM_HOME_PAGE_LIST_TITLE -> HomePageListTitleViewHolder(parent.layoutInflaterKtToParent(R.layout.item_home_page_list_title))
            else -> BaseHomePageViewHolder(Space(parent.context))
        }
    }

}
