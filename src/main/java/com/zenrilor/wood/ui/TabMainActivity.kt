package com.zenrilor.wood.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenrilor.base.common.SWITCH_APP_MODE
import com.zenrilor.cloud_theatre.getCloudTheatreFragment
import com.zenrilor.home.fragment.HomeTabFragment
import com.zenrilor.huawei.checkHuaweiPushKit
import com.zenrilor.me.getMeTabItemFragment
import com.zenrilor.new_home.getHomePageFragment
import com.zenrilor.news.getNewsFragment
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.util.save.putMMKV
import com.zenrilor.star_choose.getStarChooseFragment
import com.zenrilor.wood.R
import com.zenrilor.wood.modle.TAB_ITEM
import com.zenrilor.wood.ui.fragment.TabItemFragment

/**
 * The main screen: one tab per TAB_ITEM but NONE. A switch_app_mode event (teenager mode on or
 * off) keeps the mode and builds the tabs anew.
 */
class TabMainActivity : MeiCustomActivity() {

    private val tabs = TAB_ITEM.values().filter { it != TAB_ITEM.NONE }

    private val pages = HashMap<TAB_ITEM, Fragment>()

    private var daemonMode = false

    var currentTab: TAB_ITEM = TAB_ITEM.NONE
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_main)
        if (savedInstanceState != null) supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.filter { it.id == R.id.tab_content }.forEach { remove(it) } }.commitNowAllowingStateLoss()
        buildTabs(isDaemonMode())
        checkHuaweiPushKit()
        bindAction<Boolean>(SWITCH_APP_MODE) { mode ->
            putMMKV(SWITCH_APP_MODE, mode == true)
            buildTabs(mode == true)
        }
    }

    private fun newPage(tab: TAB_ITEM): Fragment? = when (tab) {
        TAB_ITEM.HOME -> getHomePageFragment(daemonMode)
        TAB_ITEM.BROADCAST -> HomeTabFragment()
        TAB_ITEM.STAR -> getStarChooseFragment()
        TAB_ITEM.NEWS -> getNewsFragment()
        TAB_ITEM.MY -> getMeTabItemFragment(daemonMode)
        TAB_ITEM.THEATRE -> getCloudTheatreFragment(daemonMode)
        TAB_ITEM.NONE -> null
    }

    private fun buildTabs(isDaemonMode: Boolean) {
        daemonMode = isDaemonMode
        supportFragmentManager.beginTransaction().apply { pages.values.forEach { remove(it) } }.commitNowAllowingStateLoss()
        pages.clear()
        currentTab = TAB_ITEM.NONE
        val bar = findViewById<LinearLayout>(R.id.tab_bar)
        bar.removeAllViews()
        val titles = resources.getStringArray(R.array.main_tab_titles)
        tabs.forEach { tab ->
            bar.addView(TextView(this).apply {
                text = titles[tab.ordinal]
                gravity = Gravity.CENTER
                tag = tab
                setOnClickListener { select(tab) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        select(tabs.first())
    }

    fun select(tab: TAB_ITEM) {
        val transaction = supportFragmentManager.beginTransaction()
        pages[currentTab]?.let { transaction.hide(it) }
        val page = pages[tab] ?: newPage(tab)?.also {
            pages[tab] = it
            transaction.add(R.id.tab_content, it)
        }
        page?.let { transaction.show(it) }
        transaction.commitNowAllowingStateLoss()
        currentTab = tab
        val bar = findViewById<LinearLayout>(R.id.tab_bar)
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as TextView).setTextColor(
                Cxt.getColor(if (bar.getChildAt(i).tag == tab) R.color.main_tab_selected else R.color.main_tab_normal)
            )
        }
        (page as? TabItemFragment)?.takeIf { it.isAdded }?.willAppear()
    }
}
