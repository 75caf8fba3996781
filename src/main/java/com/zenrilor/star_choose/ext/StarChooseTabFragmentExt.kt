/*
 * Builds the three default tabs for StarChooseTabFragment and rebuilds its pager from a tab list.
 * Each tab becomes one StarChooseTabItemFragment keyed by its listType. The tab titles go to the
 * pager adapter, and the sliding tab strip is then bound to that pager. notifyFragmentList needs
 * the fragment's view to exist.
 */
package com.zenrilor.star_choose.ext

import androidx.viewpager.widget.ViewPager
import com.zenrilor.base.weight.fragmentpager.CustomFragmentPagerAdapter
import com.zenrilor.base.weight.tablayout.SlidingTabLayout
import com.zenrilor.star_choose.fragment.StarChooseTabFragment
import com.zenrilor.star_choose.fragment.StarChooseTabItemFragment
import com.zenrilor.wood.R
import com.net.model.chick.tab.StarTab

fun StarChooseTabFragment.defaultTitleList(): List<StarTab> = arrayListOf(
    StarTab().apply {
        listType = "sign"
        title = "星光招募"
    }, StarTab().apply {
        listType = "vote"
        title = "海选投票"
    }, StarTab().apply {
        listType = "my"
        title = "我的报名"
    }
)

/**
 * fragmentList is cleared first, so repeated calls replace the pages rather than append to them. A
 * null listType becomes an empty string.
 */
fun StarChooseTabFragment.notifyFragmentList(starTabList: List<StarTab>) {
    fragmentList.clear()
    starTabList.forEach {
        val fragment = StarChooseTabItemFragment()
        fragment.listType = it.listType ?: ""
        fragmentList.add(fragment)
    }
    // view!! throws if this runs before the fragment's view is created or after it is destroyed.
    val mViewPager: ViewPager = view!!.findViewById(R.id.view_pager)
    //设置adapter
    val adapter = CustomFragmentPagerAdapter(childFragmentManager)
    // Titles are mapped from the same list in the same order, so tab i labels fragment i, and a
    // null title shows as empty.
    adapter.setFragmentsAndTitles(fragmentList, starTabList.map { it.title ?: "" })
    mViewPager.adapter = adapter


    //设置缓存的item数量
    view!!.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
        fragmentList.size
    //tablayout和viewpager绑定

    view!!.findViewById<SlidingTabLayout>(R.id.slide_tab_layout).setViewPager(
        view!!.findViewById(
        R.id.view_pager
    )
    )
}
