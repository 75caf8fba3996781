/*
 * Tests for the broadcast tab, run against a StubSession. session.settle runs the queued
 * main-thread work, and tests change session.server.backend directly to shape what the server
 * answers. The first test walks the category pager: the first page is filled from the home answer
 * (with a banner header), the others from their own requests, and tapping a card opens the room
 * for that content. The second test follows the IM unread count into the tab badge and clears it
 * from the Me tab. The third test fills a live list by type, loads a second page and opens a room
 * from it.
 */
package com.zenrilor.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zenrilor.home.adapter.HomeTabListAdapter
import com.zenrilor.home.adapter.LiveTabListAdapter
import com.zenrilor.home.fragment.HomeTabFragment
import com.zenrilor.home.fragment.HomeTabItemFragment
import com.zenrilor.home.fragment.LiveTabItemFragmentLauncher
import com.tencent.imsdk.TIMManager
import com.zenrilor.im.quickLoginIM
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.new_home.StubSession
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.TabMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BroadcastTabTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own session, which stop
     * shuts down.
     */
    private val session = StubSession()

    @After
    fun stop() {
        session.stop()
    }

    @Test
    fun categoriesEachListTheirOwnBroadcastsAndCardsOpenTheCurrentRooms() {
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        // Selecting the tab creates HomeTabFragment; settle then lets its first requests answer.
        main.select(TAB_ITEM.BROADCAST)
        session.settle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()
        val pager = tab.requireView().findViewById<ViewPager>(R.id.view_pager)
        // The pager shows one page per category, in the order the server lists them.
        assertEquals(listOf("戏曲", "音乐会", "话剧"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // Switching the pager creates the item fragment for that page. Page i is matched by tagId
        // i + 1, then its list adapter is returned.
        fun page(i: Int): HomeTabListAdapter {
            pager.currentItem = i
            session.settle()
            val item = tab.childFragmentManager.fragments.filterIsInstance<HomeTabItemFragment>().first { it.tagId == i + 1 }
            return item.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeTabListAdapter
        }
        // The first tab starts from the home answer (the first category's); the others ask for their own.
        assertEquals(listOf(1, 5), page(0).data.map { it.contentId })
        // with the home answer's banner above its list
        assertEquals(1, page(0).headerLayoutCount)
        // The music category's own answer holds a single broadcast, and load-more is already at
        // End.
        val music = page(1)
        assertEquals(listOf(2), music.data.map { it.contentId })
        assertEquals(LoadMoreStatus.End, music.loadMoreModule.loadMoreStatus)

        // Binds the row for contentId and taps it. It checks that the first extra of the started
        // intent carries that id, then returns the started class name. Adapter positions count
        // header rows, so the data index is offset by headerLayoutCount.
        fun open(adapter: HomeTabListAdapter, contentId: Int): String {
            val holder = adapter.createViewHolder(pager, 0)
            adapter.onBindViewHolder(holder, adapter.headerLayoutCount + adapter.data.indexOfFirst { it.contentId == contentId })
            holder.itemView.performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(contentId, next.extras!!.getInt(next.extras!!.keySet().first()))
            return next.component!!.className
        }
        // Content 2 opens the live room, while content 5 from the first page opens the on-demand
        // room.
        assertEquals("com.zenrilor.room.liveroom.LiveRoomActivity", open(music, 2))
        assertEquals("com.zenrilor.room.vod.VodRoomActivity", open(page(0), 5))
    }

    @Test
    fun unreadBadgeFollowsTheImCount() {
        // Any IM login left by an earlier test is cleared before this test signs in.
        TIMManager.getInstance().logout(null) // whatever an earlier test left
        session.signIn()
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        main.select(TAB_ITEM.BROADCAST)
        session.settle(300)
        val badge = main.findViewById<TextView>(R.id.red_point)
        // The empty callback ignores the login result; the test watches the badge instead.
        quickLoginIM({})
        session.waitFor { badge.text.toString() == "2" } // the counts that come with the login: the two welcome notices
        // One C2C message from user 99 to the signed-in user raises the count from 2 to 3.
        session.server.backend.im.post("99", "C2C", JohnUser.getSharedUser().userIDAsString, """{"type":"notify","data":{}}""")
        session.waitFor { badge.text.toString() == "3" }
        assertEquals(View.VISIBLE, badge.visibility)

        // the Me tab's message button reads them all: its dot and the badge clear
        main.select(TAB_ITEM.MY)
        session.settle(300)
        // Before the message button is tapped, the Me tab's dot is showing.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.red_point_v).visibility)
        main.findViewById<View>(R.id.message_iv).performClick()
        session.waitFor { main.findViewById<View>(R.id.red_point_v).visibility == View.GONE && badge.visibility == View.GONE }
    }

    @Test
    fun liveListByTypeShowsTheServersBroadcastsPagesOnAndOpensTheRoom() {
        // Twenty copies of broadcast 2 with ids 100 to 119 make the list long enough to need a
        // second page.
        val live = session.server.backend.broadcasts.getValue(2)
        for (id in 100 until 120) session.server.backend.broadcasts[id] = live.deepCopy().apply { addProperty("id", id) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment is hosted in a bare FragmentActivity, for type 1, so no tab screen is
        // involved.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LiveTabItemFragmentLauncher.newInstance(1)).commitNow()
        session.settle()
        val adapter = host.findViewById<RecyclerView>(R.id.live_recycler_view).adapter as LiveTabListAdapter
        // The first page shows 20 items, and none of them has broadcastState 3.
        assertEquals(20, adapter.data.size)
        assertTrue(adapter.data.none { it.broadcastState == 3 })
        adapter.loadMoreModule.loadMoreToLoading()
        // Load-more reaches End once the following page is in, and the list has grown beyond 20.
        session.waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertTrue(adapter.data.size > 20)
        // Calls the item click listener directly, at the position of broadcast 100.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, host.window.decorView, adapter.data.indexOfFirst { it.broadcastId == 100 })
        val next = shadowOf(host).nextStartedActivity
        assertEquals("com.zenrilor.room.liveroom.LiveRoomActivity", next.component!!.className)
        assertEquals(100, next.extras!!.getInt(next.extras!!.keySet().first()))
    }
}
