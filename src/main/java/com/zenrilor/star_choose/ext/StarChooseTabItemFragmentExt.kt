/*
 * Loads one page of the star-choose list for a StarChooseTabItemFragment and applies the result to
 * the fragment's shared list, adapter and views. The fragment's page field picks the mode. Page 1
 * replaces the list and refreshes the banner header, while any other page appends. A successful
 * response with hasMore moves page to nextPage for the next call. Load-more state, the recycler
 * view, the empty or error layout and the swipe spinner are all set from the success, error and
 * finally callbacks of executeKt, and the view lookups are guarded by isAdded.
 */
package com.zenrilor.star_choose.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.star_choose.fragment.StarChooseTabItemFragment
import com.zenrilor.star_choose.view.StarChoosePageHeadView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.net.model.chick.star.StarChooseListResult
import com.net.model.chick.tab.BannerItemBean
import com.net.network.chick.star.StarChooseListRequest

/**
 * 是当前的页面第一页吗？
 */
internal val StarChooseTabItemFragment.isCurrentPageFirstPage: Boolean
    get() = page == 1

/**
 * Without JvmName, this wrapper and the extension below would compile to the same static JVM
 * signature and clash.
 */
@JvmName("requestListDataOf")
internal fun requestListData(fragment: StarChooseTabItemFragment) = fragment.requestListData()

/**
 * 请求列表数据
 */
internal fun StarChooseTabItemFragment.requestListData() {
    // The loading animation is shown only when the first page is requested.
    this.showLoading(show = isCurrentPageFirstPage)//开启动画
    apiSpiceMgr.executeKt(
        request = StarChooseListRequest(page, listType),
        success = { response ->
            if (response.isSuccess && response.data != null) {
                // Replace or append is decided by page when the callback runs, so a caller has to
                // set page to 1 before calling to reload from the start.
                if (isCurrentPageFirstPage) {
                    list.clear()
                    list.addAll(response.data?.items ?: emptyList())
                    adapter.notifyDataSetChanged()

                    // The isAdded check guards the requireView calls, which throw when the
                    // fragment has no view.
                    if (this.isAdded) {
                        requireView().findViewById<StarChoosePageHeadView>(R.id.head_view).visibility =
                            if (response.data?.banner?.list?.isNotEmpty() == true)
                                View.VISIBLE
                            else
                                View.GONE
                        // A missing banner gives an empty list and a showDuration of 0.
                        requireView().findViewById<StarChoosePageHeadView>(R.id.head_view)
                            .notifyData(
                                list = response.data?.banner?.list ?: ArrayList(),
                                duration = response.data?.banner?.showDuration ?: 0
                            )
                    }
                } else {
                    //追加数据
                    list.addAll(
                        index = list.size,
                        elements = response.data?.items ?: emptyList()
                    )
                    // For example, 20 rows plus 10 new ones makes the list size 30, so 10 items
                    // are inserted starting at index 20.
                    adapter.notifyItemRangeInserted(
                        list.size - (response.data?.items ?: emptyList()).size,
                        (response.data?.items ?: emptyList()).size
                    )
                }
                // Load-more is turned off while the list is empty, such as a first page that
                // returns zero items.
                adapter.loadMoreModule.isEnableLoadMore = (list.size > 0)

                // With hasMore, the next page number comes from the server's nextPage instead of
                // page + 1. Otherwise loadMoreEnd marks the end of the list.
                if (response.data!!.hasMore) {
                    //true有下一页
                    adapter.loadMoreModule.loadMoreComplete()
                    this.page = response.data!!.nextPage
                } else {//false最后一页
                    adapter.loadMoreModule.loadMoreEnd()
                }
                if (this.isAdded) {
                    requireView().findViewById<RecyclerView>(R.id.star_choose_recycler_view).visibility =
                        View.VISIBLE
                    // The empty page appears only when this response has no items and no banner.
                    // Empty items with a banner still leave the header in view.
                    requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility =
                        if (response.data?.items?.isEmpty() == true && response.data?.banner == null)
                            View.VISIBLE
                        else
                            View.GONE
                    if (response.data?.items?.isEmpty() == true && response.data?.banner == null)
                        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                            .showEmptyPage()
                }
            } else {
                // This branch handles a response that is not isSuccess or that carries null data.
                if (this.isAdded) {
                    //如果不是第一页，一定显示
                    requireView().findViewById<RecyclerView>(R.id.star_choose_recycler_view).visibility =
                        if (isCurrentPageFirstPage) View.GONE else View.VISIBLE
                    //第一页加载失败的时候，显示错误布局
                    requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility =
                        if (isCurrentPageFirstPage) View.VISIBLE else View.GONE

                    // The server's errMsg is shown as a toast.
                    UIToast.toast(result = response.errMsg)
                }
                //如果是第一页，数据遇到错误，就清空所有数据
                if (isCurrentPageFirstPage) {
                    list.clear()
                    adapter.notifyDataSetChanged()
                } else
                    adapter.loadMoreModule.loadMoreFail()

                // A failed first-page response switches to the empty page only if it still carries
                // an empty item list and a banner.
                if (this.isAdded) {
                    //显示一个空布局页面出来
                    if (response.data?.items?.isEmpty() == true && response.data?.banner != null && isCurrentPageFirstPage)
                        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                            .showEmptyPage()
                }
            }
        },
        error = { throwable ->
            if (this.isAdded) {
                //如果不是第一页，一定显示
                requireView().findViewById<RecyclerView>(R.id.star_choose_recycler_view).visibility =
                    if (isCurrentPageFirstPage) View.GONE else View.VISIBLE
                //第一页加载失败的时候，显示错误布局
                requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).visibility =
                    if (!isCurrentPageFirstPage) View.GONE else View.VISIBLE

                // The throwable is nullable, so the toast can be handed a null message.
                UIToast.toast(result = throwable?.currMessage)
                //如果是第一页，数据遇到错误，就清空所有数据
                if (isCurrentPageFirstPage) {
                    list.clear()
                    adapter.notifyDataSetChanged()
                } else
                    adapter.loadMoreModule.loadMoreFail()

                // showErrorPage is called for every page, but the visibility set above keeps the
                // layout hidden after the first page.
                requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                    .showErrorPage()
            }
        },
        finally = {
            if (this.isAdded) {
                // The finally block runs after either callback and stops both the loading
                // animation and the pull-to-refresh spinner.
                showLoading(show = false)//关闭动画
                requireView().findViewById<SwipeRefreshLayout>(R.id.star_swipe_refresh).apply {
                    isRefreshing = false//关闭
                }
            }
        }
    )

}

/**
 * Builds three BannerItemBean objects with only image set, usable as sample header data.
 */
fun testDataBanner(): List<BannerItemBean> {
    return arrayListOf(
        BannerItemBean().also {
            it.image =
                "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSCb8M26NsZY07ur_pDdKKwUR0i52TDdx8IL7xm8Z8-iSlQexZkamJxuooDwoYK9-RVHsI&usqp=CAU"
        },
        BannerItemBean().also {
            it.image = "https://p.qqan.com/up/2017-11/15114153052161359.jpg"
        },
        BannerItemBean().also {
            it.image =
                "https://lh3.googleusercontent.com/proxy/aomwTU4X5mvPajEFSnV-vZYA-NXw05caRfj5KpBwbFXCvyG1EmFTBLzrDu4UQF7W44QbVfCxXsLFhcjcgV1lmKX3Q_oN4W997agJIdTsVsu4g8cD1g0"
        }
    )
}
