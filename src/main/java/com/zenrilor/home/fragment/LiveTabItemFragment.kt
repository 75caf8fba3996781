/*
 * Shows a paged list of broadcast items in a RecyclerView, with an optional carousel header above
 * it, and opens the right screen when an item is tapped. Every load goes through requestData,
 * which reads the shared pageNo field. The first lazy load, pull-to-refresh, load-more, the
 * "changLogin" event and the error-layout button all call it. Refresh paths reset pageNo to 1
 * first, so the reply replaces the list and rebuilds the header. When reqType is 1, the visible
 * rows are also rebound once a second while the lifecycle binding lasts.
 */
package com.zenrilor.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.dialog.showCloseDaemonDialog
import com.zenrilor.home.HomeTabItemHeadView
import com.zenrilor.home.adapter.LiveTabListAdapter
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.util.date.outpaceCurrHour
import com.zenrilor.room.liveroom.LiveRoomActivityLauncher
import com.zenrilor.room.vod.VodRoomActivityLauncher
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.extensions.subscribeBy
import com.zenrilor.wood.ui.fragment.LazyLoadFragment
import com.zenrilor.wood.ui.isDaemonMode
import com.net.LoadType
import com.net.model.chick.tab.BroadcastItemBean
import com.net.network.chick.tab.BroadcastIndexRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_live_tab_item.*
import launcher.Boom
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LiveTabItemFragment : LazyLoadFragment() {

    /**
     * Sent as the first argument of BroadcastIndexRequest, and only the value 1 turns on the
     * per-second row ticker.
     */
    @Boom
    var reqType = 1
    private val headView by lazy { HomeTabItemHeadView(requireActivity()) }
    /**
     * Backing list handed to the adapter, so it is changed in place and then followed by the
     * matching notify call.
     */
    private val videoList = ArrayList<BroadcastItemBean>()
    private val adapter by lazy {
        LiveTabListAdapter(videoList).apply {
            setOnItemClickListener { adapter, view, position ->
                if (outpaceCurrHour(22) && isDaemonMode()) {
                    activity?.showCloseDaemonDialog()
                } else {
                    videoList.getOrNull(position)?.run {
                        // Content types 1 and 2 open a room by broadcastId, 3 opens subscribeUrl,
                        // and any other value does nothing.
                        when (contentType) {
                            1 -> LiveRoomActivityLauncher.startActivity(activity, broadcastId)
                            2 -> VodRoomActivityLauncher.startActivity(activity, broadcastId)
                            3 -> Nav.toAmanLink(activity, subscribeUrl)
                        }
                    }
                }
            }
        }
    }
    /**
     * Next page to ask for; it moves to the server's nextPage only when hasMore is true.
     */
    private var pageNo = 1
    private fun refreshData() {
        pageNo = 1
        requestData(LoadType.pull_refresh)
    }

    /**
     * Requests pages of 20, and only a First load shows the loading indicator.
     */
    private fun requestData(type: LoadType) {
        if (type == LoadType.First) {
            showLoading(true)
        }
        apiSpiceMgr.executeToastKt(
            BroadcastIndexRequest(reqType, pageNo, 20),
            success = {
                val dataTemp = it.data?.items
                if (it.isSuccess && !dataTemp.isNullOrEmpty()) {
                    // Page 1 replaces the whole list and decides whether the header is shown.
                    if (pageNo == 1) {
                        videoList.clear()
                        //首页更新轮播
                        val banner = it.data?.banner ?: listOf()
                        if (banner.isNotEmpty()) {
                            //防止出现“The specified child already has a parent. You must call removeView() on the child's parent first.”的异常
                            (headView.parent as? ViewGroup)?.removeView(headView)
                            adapter.addHeaderView(headView)
                            headView.notifyData(banner)
                        } else {
                            adapter.removeAllHeaderView()
                        }
                    }
                    videoList.addAll(dataTemp ?: listOf())
                    adapter.loadMoreModule.isEnableLoadMore = videoList.size > 0
                    // Equal sizes mean the list was just cleared, so it is redrawn in full; with
                    // 20 rows already and 20 new ones, the insert starts at 20 with a count of 20.
                    if (videoList.size == dataTemp.size) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemRangeInserted(
                            videoList.size - dataTemp.size,
                            dataTemp.size
                        )
                    }
                    // Without more pages, loadMoreEnd stops further load-more calls until a
                    // refresh.
                    if (it.data.hasMore) {
                        adapter.loadMoreModule.loadMoreComplete()
                        pageNo = it.data.nextPage
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                } else {
                    // A failed reply or an empty item list marks load-more as failed, even on page
                    // 1.
                    adapter.loadMoreModule.loadMoreFail()
                }
                net_error_layout.switchStyle(false)
                net_error_layout.isGone = videoList.isNotEmpty()
            },
            error = {
                net_error_layout.switchStyle(true)
                if (pageNo > 1) {
                    // A network error on page 1 only changes the error layout, which stays hidden
                    // if old rows remain.
                    adapter.loadMoreModule.loadMoreFail()
                }
                net_error_layout.isGone = videoList.isNotEmpty()
            },
            finally = {
                showLoading(false)
                live_swipe_refresh.isRefreshing = false
            })

    }

    override fun lazyLoadData() {
        requestData(LoadType.First)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(
            this
        )
        return inflater.inflate(R.layout.fragment_live_tab_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(requireContext())

        live_recycler_view.layoutManager = layoutManager
        live_recycler_view.adapter = adapter
        (headView.parent as? ViewGroup)?.removeView(headView)
        adapter.addHeaderView(headView)

        live_swipe_refresh.setOnRefreshListener {
            refreshData()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData(LoadType.load_more)
        }
        if (reqType == 1) {
            // 每秒刷新当前可见条目
            Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy {
                    val startPosition = layoutManager.findFirstVisibleItemPosition()
                    val endPosition = layoutManager.findLastVisibleItemPosition()
                    // Runs only when more than one row is visible; for first 2 and last 5 it
                    // rebinds positions 2 to 5 (count 4) with payload 0.
                    if (startPosition < endPosition) {
                        adapter.notifyItemRangeChanged(
                            startPosition,
                            endPosition - startPosition + 1,
                            0
                        )
                    }
                }
        }
        // A login change reloads from page 1 without the loading indicator.
        bindAction<Boolean>("changLogin") {
            refreshData()
        }
        net_error_layout.setBtnClickListener {
            // Retry starts over from page 1 as a First load, so the loading indicator shows again.
            pageNo = 1
            requestData(LoadType.First)
        }
    }

}
