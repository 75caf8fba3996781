/*
 * Shows an announcement list in a RecyclerView and reloads it through the shared requestData
 * helper on lazy load, tab click, error-page retry and a true REFRESH_ANNOUNCE_LIST event. The
 * list lives on the fragment, but the adapter is rebuilt with each view and dropped in
 * onDestroyView, so a new view shows data already loaded. Admin status in broadcastDetail decides
 * whether the publish button shows.
 */
package com.zenrilor.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundFrameLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.bindAction
import com.zenrilor.room.adapter.AnnounceListAdapter
import com.zenrilor.room.ext.requestData
import com.zenrilor.room.liveroom.PublishAnnounceListActivityLauncher
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.LazyLoadFragment
import com.net.model.chick.room.Announce
import com.net.model.chick.room.BroadcastDetailResult
import launcher.Boom

/**
 * 公告栏列表
 */
class AnnounceListFragment : LazyLoadFragment(), ClickTab {
    /**
     * Outlives the view: each new adapter wraps this same list, so entries loaded earlier reappear
     * after the view is recreated.
     */
    val announceList: MutableList<Announce> = mutableListOf()
    var adapter: AnnounceListAdapter? = null

    @Boom
    var broadcastDetail: BroadcastDetailResult? = null

    override fun lazyLoadData() {
        requestData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation, so it happens before initView reads broadcastDetail.
        ActivityLauncher.bind(this)
        return inflater.inflate(R.layout.fragment_announce_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and clearing the field lets the old adapter go with the destroyed
        // view; initView builds a fresh one next time.
        requireView().findViewById<RecyclerView>(R.id.announce_rv).adapter = null
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<RoundFrameLayout>(R.id.publish_btn).visibility =
            if (broadcastDetail?.admin == true) View.VISIBLE else View.GONE
        adapter = AnnounceListAdapter(announceList).apply {
            broadcastDetail = this@AnnounceListFragment.broadcastDetail
        }
        requireView().findViewById<RecyclerView>(R.id.announce_rv).run {
            adapter = this@AnnounceListFragment.adapter
        }
        requireView().findViewById<RecyclerView>(R.id.announce_rv).run {
            layoutManager = LinearLayoutManager(activity)
        }
        // Redraws with whatever the retained list already holds, which is empty before the first
        // load.
        adapter?.notifyDataSetChanged()
        requireView().findViewById<RoundFrameLayout>(R.id.publish_btn).setOnClickListener { view ->
            //跳发布公告页面
            PublishAnnounceListActivityLauncher.startActivity(activity, broadcastDetail)
        }
        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener(View.OnClickListener {
            requestData()
        })
        bindAction<Boolean>("REFRESH_ANNOUNCE_LIST") {
            // Only an explicit true reloads; false or null is ignored.
            if (it == true) {
                requestData()
            }
        }

    }

    override fun onClickTab() {
        requestData()
    }

}
