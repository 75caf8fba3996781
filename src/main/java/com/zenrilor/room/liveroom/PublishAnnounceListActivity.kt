/*
 * Loads the pending announcements of one broadcast and shows them in a vertical list. onCreate
 * binds the launcher, sets up the title bar and the list, then calls requestData, which the error
 * page's button also calls again. Each response replaces the whole backing list and switches
 * between the list and the empty or error page. It then refreshes the adapter. The loading
 * indicator is switched on before the request and off in its last callback.
 */
package com.zenrilor.room.liveroom

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.room.adapter.AnnouncePublishListAdapter
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.Announce
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.GetPublishAnnounceListRequest
import kotlinx.android.synthetic.main.activity_publish_announce_list.*
import launcher.Boom

/**
 * 直播间待发布预告列表
 *
 */
class PublishAnnounceListActivity : MeiCustomBarActivity() {

    @Boom
    var broadcastDetail: BroadcastDetailResult? = null

    /**
     * Lazy, so the adapter is built on first use in initView, after announceList has been
     * initialised. It holds that same list, so later changes to the list appear after a notify
     * call.
     */
    private val adapter by lazy {
        AnnouncePublishListAdapter(announceList)
    }

    private val announceList = ArrayList<Announce>()

    private fun initView() {
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(activity)
        net_error_layout.setBtnClickListener {
            requestData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLauncher.bind(this)
        setContentView(R.layout.activity_publish_announce_list)
        meiTitleBar.line_color = Cxt.getColor(android.R.color.white)
        title = "待发布介绍"
        initView()
        requestData()
    }

    fun requestData() {
        showLoading(true)
        // A missing broadcast detail sends id 0. The last lambda turns the loading indicator back
        // off.
        apiSpiceMgr.executeKt(GetPublishAnnounceListRequest(broadcastDetail?.id ?: 0), {
            if (it.isSuccess) {
                announceList.clear()
                announceList.addAll(it.data.list ?: emptyList())
                if (announceList.isNotEmpty()) {
                    recycler_view.isVisible = true
                    net_error_layout.isVisible = false
                } else {
                    recycler_view.isVisible = false
                    net_error_layout.isVisible = true
                    net_error_layout.showEmptyPage()
                }
            } else {
                announceList.clear()
                net_error_layout.isVisible = true
                recycler_view.isVisible = false
                net_error_layout.showErrorPage()
            }
            // The adapter is notified in both branches, because the list was cleared or refilled
            // either way.
            adapter.notifyDataSetChanged()
            if (announceList.isNotEmpty()) {
                (recycler_view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(announceList.size - 1, 0)
            }
            // This runs after the scroll to the last item, so a non-empty list ends up at its top.
            if (announceList.isNotEmpty()) {
                (recycler_view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)//跳到顶部
            }
        }, {
            // The failure path clears the list and notifies the adapter itself before showing the
            // error page.
            announceList.clear()
            adapter.notifyDataSetChanged()
            net_error_layout.isVisible = true
            recycler_view.isVisible = false
            net_error_layout.showErrorPage()
        }, {
            showLoading(false)
        })
    }
}
