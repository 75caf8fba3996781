package com.zenrilor.base

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.zenletor.im.custom.chick.SplitText
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.base.util.createSplitSpannable
import com.zenrilor.base.util.dialog.ifUserConfirm
import com.zenrilor.base.util.parseColor
import com.zenrilor.base.weight.fragmentpager.CustomFragmentPagerAdapter
import com.zenrilor.base.weight.loading.LoadingCreator
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.base.weight.tablayout.SlidingTabLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emptyPageSwitchesBetweenEmptyAndErrorAndTheButtonCallsBack() {
        val page = EmptyPageLayout(context)
        val button = page.findViewById<TextView>(R.id.empty_page_button)!!
        var clicks = 0
        page.setBtnClickListener { clicks++ }

        page.showEmptyPage()
        assertFalse(page.isErrorPage)
        assertEquals(View.GONE, button.visibility)
        page.showErrorPage()
        assertTrue(page.isErrorPage)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(1, clicks)

        page.switchStyle(false).setEmptyText("none").setBtnVisible(true)
        assertEquals("none", page.findViewById<TextView>(R.id.empty_page_text)!!.text.toString())
        assertEquals(View.VISIBLE, button.visibility)
    }

    @Test
    fun parseColorFallsBackOnMissingOrBadStrings() {
        assertEquals(Color.parseColor("#FF6D3D"), "#FF6D3D".parseColor(1))
        assertEquals(1, (null as String?).parseColor(1))
        assertEquals(2, parseColor("", 2))
        assertEquals(3, parseColor("orange-ish", 3))
    }

    @Test
    fun splitTextPartsKeepTheirColoursAndBadColoursTakeTheDefault() {
        val text = listOf(
            SplitText("BRO_RANK_ONE", isImg = 1),
            SplitText("Ann: ", "#5796FF"),
            SplitText("hi", "not a colour")
        ).createSplitSpannable(Color.GRAY) as Spanned
        assertEquals("BRO_RANK_ONEAnn: hi", text.toString())
        fun colourAt(i: Int) = text.getSpans(i, i + 1, ForegroundColorSpan::class.java).single().foregroundColor
        assertEquals(Color.parseColor("#5796FF"), colourAt(12))
        assertEquals(Color.GRAY, colourAt(17))
        assertEquals(1, text.getSpans(0, 1, ReplacementSpan::class.java).size)
    }

    @Test
    fun pagerAdapterPairsEachFragmentWithItsTitle() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = CustomFragmentPagerAdapter(activity.supportFragmentManager)
        val first = Fragment()
        adapter.setFragmentsAndTitles(listOf(first, Fragment()), listOf("Live", "Intro"))
        assertEquals(2, adapter.count)
        assertEquals(first, adapter.getItem(0))
        assertEquals("Intro", adapter.getPageTitle(1))
        adapter.setFragmentsAndTitles(listOf(first), listOf())
        assertEquals(1, adapter.count)
        assertEquals("", adapter.getPageTitle(0))
    }

    @Test
    fun confirmEmitsTheValueOnlyWhenTheUserAgrees() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val got = ArrayList<String>()
        activity.ifUserConfirm("Call?", "10086").subscribe { got.add(it) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(got.isEmpty())
        activity.ifUserConfirm("Call?", "10086").subscribe { got.add(it) }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("10086"), got)
    }

    @Test
    fun loadingOverlayIsAddedOnceAndRemovedAgain() {
        val container = FrameLayout(context)
        val loading = LoadingCreator(container)
        loading.showLoading(true)
        loading.showLoadingCover()
        assertEquals(1, container.childCount)
        loading.showLoading(false)
        assertEquals(0, container.childCount)
        LoadingCreator(null).showLoading(true)
        // a page whose view is made again (as a pager detaches and attaches it) shows loading on the new view
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = Page()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.showLoading(true)
        activity.supportFragmentManager.beginTransaction().detach(page).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(page).commitNow()
        page.showLoading(true)
        assertEquals(1, (page.view as ViewGroup).childCount)
    }

    class Page : CustomSupportFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @Test
    fun popupDimsTheActivityWhileShowing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity)
        activity.setContentView(anchor)
        val pop = CommonPopupWindow.Builder(activity).setView(TextView(activity))
            .setWidthAndHeight(100, 100).setBackGroundLevel(0.8f).create()
        pop.showAsDropDown(anchor)
        assertEquals(0.8f, activity.window.attributes.alpha, 0.001f)
        pop.dismiss()
        assertEquals(1f, activity.window.attributes.alpha, 0.001f)
    }

    @Test
    fun tappingATabOpensItsPageAndColoursIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tabLayout = SlidingTabLayout(activity)
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(LinearLayout(activity).apply { addView(tabLayout); addView(pager) })
        pager.adapter = CustomFragmentPagerAdapter(activity.supportFragmentManager).apply {
            setFragmentsAndTitles(listOf(Fragment(), Fragment()), listOf("Live", "Intro"))
        }
        tabLayout.setViewPager(pager)
        tabLayout.setTextSelectColor(Color.RED)
        tabLayout.setTextUnselectColor(Color.BLACK)
        val tabs = tabLayout.getChildAt(0) as LinearLayout
        assertEquals("Intro", (tabs.getChildAt(1) as TextView).text.toString())
        tabs.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        assertEquals(Color.RED, (tabs.getChildAt(1) as TextView).currentTextColor)
        assertEquals(Color.BLACK, (tabs.getChildAt(0) as TextView).currentTextColor)
    }
}
