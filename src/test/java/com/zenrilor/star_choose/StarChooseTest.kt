/*
 * Checks the star-choose tab of TabMainActivity against the server's seed, after enlarging the
 * seed so the lists need more than one page. It signs in and appends ten copies of the first seed
 * entry, with activityIds 100 to 109. It then opens the STAR tab and expects three child tabs,
 * sign, vote and my, in that order. show(i) switches the pager and waits until that tab's list is
 * filled. The sign tab loads one more page to reach 16 entries, the vote tab shows 5, and the my
 * tab lists ids 1, 4 and then 100 to 109.
 */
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
    fun eachStarTabShowsItsOwnListAndPagesOn() {
        session.signIn() // user 1001
        val entries = session.server.backend.seed.getAsJsonArray("starChoose")
        // 10 more sign-ups of user 1001 (16 open, 12 of the user's), so that the lists page on
        repeat(10) { entries.add(entries[0].asJsonObject.deepCopy().apply { addProperty("activityId", 100 + it) }) }
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.STAR)
        val star = main.supportFragmentManager.fragments.filterIsInstance<StarChooseTabFragment>().single()
        val tabs = star.fragmentList.map { it as StarChooseTabItemFragment }
        assertEquals(listOf("sign", "vote", "my"), tabs.map { it.listType })
        val pager = star.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Sets the pager to tab i and returns that tab once its list is filled.
        fun show(i: Int) = tabs[i].also { pager.currentItem = i; session.waitFor { it.list.isNotEmpty() } }
        val sign = show(0)
        // After the first load has been shown, the sign tab's page field is expected to be 2.
        assertEquals(2, sign.page)
        sign.adapter.loadMoreModule.loadMoreToLoading()
        session.waitFor { sign.list.size == 16 }
        assertEquals(setOf("报名中"), sign.list.map { it.label }.toSet())
        assertEquals(listOf("投票中"), show(1).list.map { it.label }.distinct())
        assertEquals(5, tabs[1].list.size)
        // The user's 12 entries, in order: the seed's 1 and 4, then the ten copies.
        assertEquals(listOf(1L, 4L) + (100L until 110L), show(2).list.map { it.activityId })
    }
}
