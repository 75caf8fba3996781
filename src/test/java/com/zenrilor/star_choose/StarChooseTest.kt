package com.zenrilor.star_choose

import androidx.viewpager.widget.ViewPager
import com.zenrilor.new_home.StubSession
import com.zenrilor.star_choose.fragment.StarChooseTabFragment
import com.zenrilor.star_choose.fragment.StarChooseTabItemFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StarChooseTest {

    private val session = StubSession()

    @After
    fun stop() = session.stop()

    @Test
    fun eachStarTabShowsItsListAndPagesOn() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.STAR)
        val star = main.supportFragmentManager.fragments.filterIsInstance<StarChooseTabFragment>().single()
        val tabs = star.fragmentList.map { it as StarChooseTabItemFragment }
        assertEquals(listOf("sign", "vote", "my"), tabs.map { it.listType })
        val pager = star.requireView().findViewById<ViewPager>(R.id.view_pager)
        tabs.forEachIndexed { i, tab ->
            pager.currentItem = i
            session.waitFor { tab.page == 2 }
            assertEquals(15, tab.list.size)
            tab.adapter.loadMoreModule.loadMoreToLoading()
            session.waitFor { tab.list.size == 17 }
        }
    }
}
