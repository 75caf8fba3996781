/*
 * Robolectric tests for the theatre tab, the list behind its "more" row and theatre search, all
 * answered by the stub server that a StubSession holds. theatrePage writes the teenager flag to
 * MMKV before it builds TabMainActivity and selects the theatre tab, so the flag is already stored
 * when the page is created. Each test waits on the screen's own state (mNextPage, dataList,
 * adapter data) rather than on a fixed time. The counts it then asserts are the ones the stub
 * serves: a first page, and a second page that finishes loading. stop resets the flag because MMKV
 * storage outlives a single test.
 */
package com.zenrilor.cloud_theatre

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.net.model.chick.cloud.CloudMoreBean
import com.net.model.chick.cloud.CloudPlayBean
import com.net.model.chick.cloud.CloudTheatreBean
import com.zenrilor.base.common.SWITCH_APP_MODE
import com.zenrilor.cloud_theatre.adapter.MoreTheatreListAdapter
import com.zenrilor.cloud_theatre.ui.CloudTheatrePageFragment
import com.zenrilor.new_home.StubSession
import com.zenrilor.cloud_theatre.ui.MoreTheatreListActivity
import com.zenrilor.cloud_theatre.ui.SearchTheatreListActivity
import com.zenrilor.cloud_theatre.ui.SearchTheatreListResultActivity
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.TabMainActivity
import com.zenrilor.wood.web.MeiWebActivity
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Robolectric builds real activities, fragments and views inside the JVM, so clicks and started
 * intents can be checked without a device.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTheatreTest {

    /**
     * A fresh session is created in start and stopped in stop, so no test sees another test's
     * server state.
     */
    private lateinit var session: StubSession

    @Before
    fun start() {
        session = StubSession()
    }

    @After
    fun stop() {
        // MMKV keeps its folder across tests: leave the next test out of teenager mode
        putMMKV(SWITCH_APP_MODE, false)
        session.stop()
    }

    /**
     * Shorthand for the session's own polling wait, which lets answers from other threads reach
     * the views.
     */
    private fun waitFor(done: () -> Boolean) = session.waitFor(done)

    /**
     * Returns the activity, whose shadow records started intents, together with the single theatre
     * fragment. single() fails the test if selecting the tab created no such fragment or more than
     * one.
     */
    private fun theatrePage(teenager: Boolean): Pair<TabMainActivity, CloudTheatrePageFragment> {
        putMMKV(SWITCH_APP_MODE, teenager)
        val main = Robolectric.buildActivity(TabMainActivity::class.java).setup().get()
        // Selecting the tab is what adds the fragment, so the fragment lookup must come after it.
        main.select(TAB_ITEM.THEATRE)
        return main to main.supportFragmentManager.fragments.filterIsInstance<CloudTheatrePageFragment>().single()
    }

    @Test
    fun theTheatreTabShowsTheServersTheatresOpensMoreAndPagesOn() {
        val (main, page) = theatrePage(teenager = false)
        // mNextPage reaching 2 marks the first page as loaded and handled.
        waitFor { page.mNextPage == 2 }
        // The first answer mixes card rows, play rows and a more row in one list: 4 cards and 10
        // plays.
        assertEquals(4, page.dataList.filterIsInstance<CloudTheatreBean>().size)
        assertEquals(10, page.dataList.filterIsInstance<CloudPlayBean>().size)

        val more = page.dataList.indexOfFirst { it is CloudMoreBean }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.cloud_theatre_rv)
        // The holder is created and bound by hand, so the row's click handler is wired without
        // depending on RecyclerView layout.
        val holder = page.adapter.createViewHolder(rv, page.adapter.getItemViewType(more))
        page.adapter.bindViewHolder(holder, more)
        holder.itemView.findViewById<View>(R.id.go_more_gll).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the next assertion sees
        // only the intent from the card click.
        assertEquals(MoreTheatreListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val card = page.dataList.indexOfFirst { it is CloudTheatreBean }
        val cardHolder = page.adapter.createViewHolder(rv, page.adapter.getItemViewType(card))
        page.adapter.bindViewHolder(cardHolder, card)
        cardHolder.itemView.performClick()
        assertEquals(MeiWebActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Starts load-more as a scroll to the end would. The second page adds 2 plays (10 → 12)
        // and leaves the status at End.
        page.adapter.loadMoreModule.loadMoreToLoading()
        waitFor { page.dataList.filterIsInstance<CloudPlayBean>().size == 12 }
        assertEquals(LoadMoreStatus.End, page.adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun inTeenagerModeThePageAsksForTheYoungerList() {
        val (_, page) = theatrePage(teenager = true)
        waitFor { page.dataList.isNotEmpty() }
        // Teenager mode gets a different answer from the stub: 7 plays instead of 10.
        assertEquals(7, page.dataList.filterIsInstance<CloudPlayBean>().size)
    }

    @Test
    fun theMoreListPagesOn() {
        // setup() runs create, start and resume, which is when the screen sends its first request.
        val more = Robolectric.buildActivity(MoreTheatreListActivity::class.java).setup().get()
        waitFor { more.mNextPage == 2 }
        assertEquals(10, more.adapter.data.size)
        more.adapter.loadMoreModule.loadMoreToLoading()
        // Load-more adds 2 rows to the 10 already shown, and End means no further page is asked
        // for.
        waitFor { more.adapter.data.size == 12 }
        assertEquals(LoadMoreStatus.End, more.adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun searchIgnoresAnEmptyKeyShowsOnlyMatchesAndKeepsTheNewestThreeKeysWithoutRepeats() {
        // The controller is kept so the screen can be paused and resumed after the searches.
        val controller = Robolectric.buildActivity(SearchTheatreListActivity::class.java).setup()
        val search = controller.get()
        val input = search.findViewById<EditText>(R.id.input_et)
        // Each search sleeps briefly and advances the main looper's clock by a second before it
        // types, so no two presses land within a second of each other. It returns the intent the
        // search started, or null if it started none.
        fun searchFor(key: String): Intent? {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            input.setText(key)
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            return shadowOf(search).nextStartedActivity
        }
        // An empty key starts nothing and only shows the prompt toast.
        assertNull(searchFor(""))
        assertEquals("请输入剧场名", ShadowToast.getTextOfLatestToast())

        // The intent started by searchFor carries the key to the result screen, which is built
        // from that intent.
        val result = Robolectric.buildActivity(SearchTheatreListResultActivity::class.java, searchFor("剧场")).setup().get()
        val adapter = result.findViewById<RecyclerView>(R.id.recycler_view).adapter as MoreTheatreListAdapter
        waitFor { adapter.data.isNotEmpty() }
        // Only titles that contain the key come back, in the order the server sends them.
        assertEquals(listOf("北城小剧场", "新区剧场"), adapter.data.map { it.title })

        // Searches 戏, 剧场 (a repeat), 音乐 and 芭蕾. Keeping the newest three without repeats gives 芭蕾,
        // 音乐, 剧场, so 戏, the oldest, drops out.
        listOf("戏", "剧场", "音乐", "芭蕾").forEach { searchFor(it) }
        // Pausing and resuming the screen makes the history row be read after all four searches.
        controller.pause().resume()
        val history = search.findViewById<TagFlowLayout>(R.id.tag_flow)
        assertEquals(listOf("芭蕾", "音乐", "剧场"), (0 until history.childCount).map { (history.getChildAt(it) as TextView).text.toString() })

        // Child 1 is 音乐. Tapping it fills the input with that key and opens the result screen.
        history.getChildAt(1).performClick()
        assertEquals("音乐", input.text.toString())
        assertEquals(SearchTheatreListResultActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }
}
