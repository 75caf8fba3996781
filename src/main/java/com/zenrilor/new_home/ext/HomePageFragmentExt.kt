/*
 * Builds the home tab's drop-down menu and drives its paged feed loading. showMenuPopWindow
 * inflates a popup with two entries: one requests camera permission before opening QrCodeActivity,
 * the other shows the invite-code dialog. requestData fetches the page held in mNextPage through
 * executeKt. A response with data goes to conversionData, which rebuilds or extends dataList and
 * advances mNextPage; other outcomes toggle the error layout or mark load-more as failed. Page 1
 * is handled as a full reload and any other page as an append, so a reload happens only when
 * mNextPage is 1.
 */
package com.zenrilor.new_home.ext

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.dialog.showInviteCodeDialog
import com.zenrilor.dialog.showPermissionsSettingDialog
import com.zenrilor.new_home.fragment.HomePageFragment
import com.zenrilor.new_home.view.HomePageHeadView
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.picker.bridge.requestMulPermission
import com.zenrilor.utils.QrCodeActivity
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.net.model.home.HomePageLookMore
import com.net.model.home.HomePageResponse
import com.net.model.home.HomePageTitle
import com.net.network.chick.tab.HomePageRequest

fun TabItemFragment.showMenuPopWindow(view: View?){
    val contentView = activity?.layoutInflaterKt(R.layout.layout_pop_manager)
    // The size is 115 by 100 dp converted to pixels, e.g. density 3.0 gives 345 by 300 px; without
    // an activity the density falls back to 0 and both sizes become 0.
    val menuPopupWindow = CommonPopupWindow.Builder(activity)
        .setView(contentView)
        .setWidthAndHeight((115 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt(), (100 *
                (activity?.resources?.displayMetrics?.density ?: 0f)).toInt())
        .setBackGroundLevel(0.8f)
        .create()
    // The popup is dismissed right after the permission request starts, without waiting for its
    // result.
    contentView?.findViewById<View>(R.id.scan_qr_code)?.setOnClickListener {
        activity?.let {
            it.requestMulPermission(
                arrayOf(Manifest.permission.CAMERA)
            ) { result ->
                val denied = result.filter {
                    !it.second
                }
                if (denied.isNotEmpty()) {
                    (activity as? MeiCustomBarActivity)?.showPermissionsSettingDialog(content = "您的相机权限未开启，请在\n系统设置中开启") {
                        // Only the dialog result 1 navigates through Nav.toAmanLink; any other
                        // result does nothing.
                        when (it) {
                            1 -> {
                                Nav.toAmanLink(activity, "ibro://goto_permissions_setting")
                            }
                            else -> {

                            }
                        }
                    }
                } else {
                    startActivity(Intent(activity, QrCodeActivity::class.java))
                }
            }
        }
        menuPopupWindow.dismiss()
    }
    contentView?.findViewById<View>(R.id.invite_code)?.setOnClickListener {
        activity?.showInviteCodeDialog(0, null, 1)
        menuPopupWindow.dismiss()
    }
    if (menuPopupWindow != null) {
        // Offsets of -69 dp and -5 dp shift the popup left and up from the anchor, e.g. -207 and
        // -15 px at density 3.0.
        menuPopupWindow.showAsDropDown(view,  -(69 *
                (activity?.resources?.displayMetrics?.density ?: 0f)).toInt(),
            -(5 *
                    (activity?.resources?.displayMetrics?.density ?: 0f)).toInt())
    }
}


/**
 * 是否为第一页
 */
fun isFirstPage(page: Int): Boolean {
    // Paging starts at 1, so only 1 counts as the first page; 0 or negative values do not.
    return page == 1
}

fun HomePageFragment.requestData(){
    // The trailing block passed to executeKt hides this indicator again and stops the
    // swipe-refresh spinner.
    showLoading(true)
    executeKt(
        apiSpiceMgr,
        HomePageRequest(isYounger, mNextPage), {
            // A successful response with data hides the error layout and converts the page; a
            // successful response without data shows the empty page on page 1 or fails the
            // load-more on later pages.
            if (it.isSuccess()) {
                it.data?.let {
                    // requireView throws when there is no view, so every view access here is
                    // guarded by isAdded.
                    if (isAdded()) {
                        this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                            .visibility = View.GONE
                    }
                    conversionData(mNextPage, it)
                }
                    ?: run {
                        if (isFirstPage(mNextPage)) {
                            if (isAdded()) {
                                this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                                    .visibility = View.VISIBLE
                                this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                                    .showEmptyPage()
                            }
                        } else {
                            adapter.loadMoreModule.loadMoreFail()
                            if (isAdded()) {
                                this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                                    .visibility = View.GONE
                            }
                        }
                    }
            } else {
                // An unsuccessful response shows the error page only for page 1; later pages keep
                // the list and let the load-more footer show the failure.
                if (isFirstPage(mNextPage)) {
                    if (isAdded()) {
                        this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                            .showErrorPage()
                    }
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                    if (isAdded()) {
                        this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                            .visibility = View.GONE
                    }
                }
            }
        },
        {
            // This failure block matches the unsuccessful branch above, except that it also makes
            // the layout visible first.
            if (isFirstPage(mNextPage)) {
                if (isAdded()) {
                    this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                        .visibility = View.VISIBLE
                    this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                        .showErrorPage()
                }
            } else {
                adapter.loadMoreModule.loadMoreFail()
                if (isAdded()) {
                    this.requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                        .visibility = View.GONE
                }
            }
        }
    ) {
        if (isAdded()) {
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.home_swipe_refresh)
                .isRefreshing = false
        }
        showLoading(false)
    }
}

fun HomePageFragment.conversionData(page: Int, data: HomePageResponse) {
    // A detached fragment is skipped, since requireView below would throw.
    if (!isAdded()) {
        return
    }
    if (isFirstPage(page)) {
        val recommend = data.recommend
        // A first page replaces the whole list: recommended rows under their title, an optional
        // look-more entry, then the items under a second title.
        dataList.clear()
        if (!recommend.isNullOrEmpty()) {
            dataList.add(HomePageTitle().also {
                it.titleRes = R.drawable.icon_home_pge_live_title
            })
            dataList.addAll(recommend)
            var text = data.moreRecommendBtn
            // The look-more entry is added only when the button text is non-empty, and only when
            // recommended rows exist.
            if (text != null && text.isNotEmpty()) {
                dataList.add(HomePageLookMore().also {
                    it.action = "ibro://trailer_list"
                    it.text = data.moreRecommendBtn ?: ""
                })
            }
        }
        if (!data.items.isNullOrEmpty()) {
            data.items?.forEach {
                // Items are tagged with itemType 2 before insertion, on both the first-page and
                // append paths.
                it.itemType = 2
            }
            dataList.add(HomePageTitle().also {
                it.titleRes = R.drawable.icon_home_page_video_title
            })
            dataList.addAll(data.items ?: emptyList())
        }
        // mNextPage advances only while the response reports more pages; otherwise it keeps its
        // value and load-more is ended.
        if (data.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
            mNextPage = data.nextPage
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

        // The banner display duration defaults to 2 when no banner is sent.
        requireView().findViewById<HomePageHeadView>(R.id.home_page_head_view)
            .notifyData(data.banner?.list ?: emptyList(), data.banner?.showDuration ?: 2)

        // The banner view is shown only when the banner list is non-empty.
        requireView()
            .findViewById<HomePageHeadView>(R.id.home_page_head_view)
            .isVisibleBannerView(data.banner != null && data.banner?.list != null && !data.banner?.list.isNullOrEmpty())

        // The list was cleared and rebuilt, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged()
    } else {
        if (data.hasMore) {
            adapter.loadMoreModule.loadMoreComplete()
            mNextPage = data.nextPage
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
        if (!data.items.isNullOrEmpty()) {
            data.items?.forEach {
                it.itemType = 2
            }
            // New items go at the tail and only their range is notified, e.g. 12 existing rows
            // plus 5 items inserts positions 12 to 16.
            val start = dataList.size
            dataList.addAll(start, data.items ?: emptyList())
            adapter.notifyItemRangeInserted(start, dataList.size - start)
        }
    }
}
