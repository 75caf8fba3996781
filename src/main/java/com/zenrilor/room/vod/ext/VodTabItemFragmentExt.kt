/*
 * Rebuilds a VOD tab fragment's pages from a server tab list, opening on the last introduction
 * page. Each comment, rank or introduce tab becomes a child fragment with a matching title, and
 * then the pager, adapter and sliding tab strip are rebound.
 */
package com.zenrilor.room.vod.ext

import androidx.viewpager.widget.ViewPager
import com.zenrilor.base.weight.tablayout.SlidingTabLayout
import com.zenrilor.room.fragment.RankingListFragmentLauncher
import com.zenrilor.room.vod.fragment.VodIMSplitFragment
import com.zenrilor.room.vod.fragment.VodTabItemFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.ui.web.CommonWeb1Fragment
import com.zenrilor.wood.ui.web.CommonWeb1FragmentLauncher
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.ItemTabType
import com.net.model.chick.tab.TabItem

fun VodTabItemFragment.notifyFragmentList(tabList: List<BroadcastDetailResult.ItemTab>?) {
    // Stops if the fragment is detached, because the view is dereferenced with !! below.
    if (!isAdded) return
    fragmentList.clear()
    titleList.clear()

    tabList?.forEach {
        when (it.type) {
            // Tab types are matched against lowercased enum names, and types that match none are
            // skipped.
            ItemTabType.COMMENT.name.lowercase() -> {
                fragmentList.add(VodIMSplitFragment().apply {
                    broadcastInfo = roomInfo
                })
            }

            ItemTabType.RANK.name.lowercase() -> {
                fragmentList.add(
                    RankingListFragmentLauncher.newInstance(
                        roomInfo.id,
                        roomInfo
                    )
                )
            }

            ItemTabType.INTRODUCE.name.lowercase() -> {
                // A null introduction becomes an empty string, which is passed as the third
                // TabItem field.
                fragmentList.add(
                    CommonWeb1FragmentLauncher.newInstance(
                        TabItem(
                            "", "", roomInfo.introduction ?: "", ""
                        )
                    )
                )
            }
        }
    }

    // Uses the same three-type filter in the same order, so title i always labels fragment i.
    titleList.addAll(tabList?.filter {
        it.type == ItemTabType.COMMENT.name.lowercase() || it.type == ItemTabType.RANK.name.lowercase() || it.type == ItemTabType.INTRODUCE.name.lowercase()
    }?.map { it.name ?: "" } ?: listOf())

    if (fragmentList.size == 0) return

    // Start on the last introduction (web) tab, if there is one
    var selectIndex = 0
    // Later matches overwrite earlier ones, so tabs of comment, introduce, rank select index 1.
    fragmentList.forEachIndexed { index, fragment ->
        if (fragment is CommonWeb1Fragment) {
            selectIndex = index
        }
    }
    view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = selectIndex
    // Keeps every page alive instead of recreating it on swipe.
    view!!.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size

    adapter.setFragmentsAndTitles(fragmentList, titleList)
    view!!.findViewById<SlidingTabLayout>(R.id.sliding_tab)
        .setViewPager(view!!.findViewById(R.id.view_pager))
    // Sets the index again after the adapter and tab strip are rebound, posted so it runs after
    // the current pass.
    view!!.findViewById<ViewPager>(R.id.view_pager).post {
        view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = selectIndex
    }

}
