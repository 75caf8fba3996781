/*
 * Rebuilds the live room's tab pager from the server's tab list, then applies the room theme to
 * the tab strip and background. Each known tab type becomes a fragment in fragmentList, and titles
 * come from the same entries filtered by the same five types. The ViewPager is then wired to the
 * fragment's shared adapter, a single page-change listener and the SlidingTabLayout. Theme colors
 * and the background image are applied last, even when no tabs were built.
 */
package com.zenrilor.room.liveroom.ext

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zenrilor.base.util.parseColor
import com.zenrilor.base.weight.tablayout.SlidingTabLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.fragment.AnnounceListFragmentLauncher
import com.zenrilor.room.fragment.ClickTab
import com.zenrilor.room.fragment.RankingListFragmentLauncher
import com.zenrilor.room.fragment.RoomWebFragment
import com.zenrilor.room.fragment.RoomWebFragmentLauncher
import com.zenrilor.room.liveroom.fragment.LiveIMSplitFragmentLauncher
import com.zenrilor.room.liveroom.fragment.LiveVideoTabFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.R.id as IdRes
import com.zenrilor.wood.ui.web.CommonWeb1FragmentLauncher
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.ItemTabType
import com.net.model.chick.tab.TabItem

fun LiveVideoTabFragment.notifyFragmentList(tabList: List<BroadcastDetailResult.ItemTab>?) {
    // Nothing runs unless the fragment is added; both lists are cleared first, so repeated calls
    // replace the tabs instead of appending to them.
    if (isAdded) {
        fragmentList.clear()
        titleList.clear()
        // Types are compared with the lowercased enum name, so a tab with type "rank" matches
        // RANK. A tab with any other type adds no fragment, and a null tabList leaves both lists
        // empty.
        tabList?.forEach {
            when {
                //聊天
                it.type == ItemTabType.INTERACT.name.toLowerCase() -> {
                    fragmentList.add(LiveIMSplitFragmentLauncher.newInstance(roomInfo))
                }
                //介绍
                it.type == ItemTabType.INTRODUCE.name.toLowerCase() -> {
                    fragmentList.add(RoomWebFragmentLauncher.newInstance(roomInfo,TabItem("", "", roomInfo.introduction?:"","")))
                }
                //运营自定义h5
                it.type == ItemTabType.WEB.name.toLowerCase() -> {
                    fragmentList.add(CommonWeb1FragmentLauncher.newInstance( TabItem("", "",it.url?:"","")))
                }
                //排行榜
                it.type == ItemTabType.RANK.name.toLowerCase() -> {
                    fragmentList.add(RankingListFragmentLauncher.newInstance(roomId = roomInfo.id,liveRoom = roomInfo))
                }
                //公告
                it.type == ItemTabType.SHOW.name.toLowerCase() -> {
                    fragmentList.add(AnnounceListFragmentLauncher.newInstance(roomInfo))
                }
            }
        }

        // This filter accepts exactly the five types matched above, in list order, so the title at
        // index i belongs to the fragment at index i; a null name becomes an empty title.
        val list = tabList?.filter {
            it.type == ItemTabType.INTERACT.name.toLowerCase() ||
                    it.type == ItemTabType.WEB.name.toLowerCase()||
                    it.type == ItemTabType.INTRODUCE.name.toLowerCase()||
                    it.type == ItemTabType.SHOW.name.toLowerCase() ||
                    it.type == ItemTabType.RANK.name.toLowerCase()
        }?.map { it.name ?: "" } ?: emptyList()

        titleList.addAll(list)

        var index = 0

        // With no fragments the pager and its listener are left as they were, but the theme code
        // below still runs.
        if (fragmentList.size != 0) {
            // Before the broadcast starts (state 0), open on the web tab
            fragmentList.forEachIndexed { i, fragment ->
                if (fragment is RoomWebFragment && roomInfo.broadcastState == 0) {
                    index = i
                }
            }

            requireView().findViewById<ViewPager>(IdRes.view_pager).currentItem = index
            // The page limit equals the tab count, so with five tabs every fragment stays alive
            // offscreen.
            requireView().findViewById<ViewPager>(IdRes.view_pager).offscreenPageLimit = fragmentList.size
            requireView().findViewById<ViewPager>(IdRes.view_pager).adapter = adapter
            // A listener left by an earlier call is removed, so only one is ever registered.
            (requireView().findViewById<ViewPager>(IdRes.view_pager).getTag(IdRes.view_pager) as? ViewPager.OnPageChangeListener)?.let {
                requireView().findViewById<ViewPager>(IdRes.view_pager).removeOnPageChangeListener(it)
            }
            val pageListener = object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // getOrNull returns null for a position past the list; only fragments implementing
                // ClickTab are told their tab was selected.
                override fun onPageSelected(position: Int) {
                    (fragmentList.getOrNull(position) as? ClickTab)?.onClickTab()
                }
            }
            requireView().findViewById<ViewPager>(IdRes.view_pager).setTag(IdRes.view_pager, pageListener)
            requireView().findViewById<ViewPager>(IdRes.view_pager).addOnPageChangeListener(pageListener)
            // The adapter receives the new lists before the tab strip is bound to the pager.
            adapter.setFragmentsAndTitles(fragmentList, titleList)
            requireView().findViewById<SlidingTabLayout>(IdRes.sliding_tab).setViewPager(requireView().findViewById<ViewPager>(IdRes.view_pager))
            // The first currentItem assignment came before an adapter was set, which ViewPager
            // ignores; posting applies the index again after the pending layout work.
            requireView().findViewById<ViewPager>(IdRes.view_pager).post {
                requireView().findViewById<ViewPager>(IdRes.view_pager).currentItem = index
            }
        }

        // The selected text and the indicator share rgbSelected, defaulting to #FF6D3D, while
        // unselected text defaults to #333333.
        requireView().findViewById<SlidingTabLayout>(IdRes.sliding_tab).setTextSelectColor(
            parseColor(
                roomInfo.theme?.rgbSelected ?: "#FF6D3D",
                Cxt.getColor(byId = R.color.color_FF6D3D)
            )
        )
        requireView().findViewById<SlidingTabLayout>(IdRes.sliding_tab).setTextUnselectColor(
            parseColor(
                roomInfo.theme?.rgbUnselected ?: "#333333",
                Cxt.getColor(byId = R.color.color_333333)
            )
        )
        requireView().findViewById<SlidingTabLayout>(IdRes.sliding_tab).setIndicatorColor(
            parseColor(
                roomInfo.theme?.rgbSelected ?: "#FF6D3D",
                Cxt.getColor(byId = R.color.color_FF6D3D)
            )
        )
        // The background container is hidden when the theme image URL is null or empty, though the
        // image load below still runs with an empty URL.
        requireView().findViewById<FrameLayout>(IdRes.im_bg_fl).visibility = if (roomInfo.theme?.themeImageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(IdRes.im_bg).glideDisplay(roomInfo.theme?.themeImageUrl ?: "", Cxt.getColor(byId = R.color.color_FCFCFC), Cxt.getColor(byId = R.color.color_FCFCFC))
    }
}
