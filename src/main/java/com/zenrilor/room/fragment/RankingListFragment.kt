/*
 * Shows the tip ranking in a RecyclerView with a header view, plus a button opening the send-gift
 * dialog for this content. It loads as soon as its view is created, again on tab click, and five
 * seconds after a SEND_GIFT_SUCCESS_ACTION event carrying true. The header view is created once
 * per fragment and moved onto each new adapter when the view is rebuilt.
 */
package com.zenrilor.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundTextView
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.room.adapter.RankingListAdapter
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.room.ext.requestData
import com.zenrilor.room.view.RankingHeaderView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.LazyLoadFragment
import com.net.model.chick.room.BroadcastDetailResult
import launcher.Boom

/**
 * 打赏榜
 */
class RankingListFragment : LazyLoadFragment(), ClickTab {
    @Boom
    var contentId = 0

    @Boom
    var broadcastDetail: BroadcastDetailResult? = null
    val rankingList = mutableListOf<Any>()
    var adapter: RankingListAdapter? = null
    /**
     * Resolved only once: if activity is null on first access it stays null for this fragment, and
     * then no header is added.
     */
    val mHeaderView: RankingHeaderView? by lazy {
        if (activity != null) {
            RankingHeaderView(
                requireActivity()
            )
        } else {
            null
        }
    }

    /**
     * Left empty because onViewCreated already calls requestData.
     */
    override fun lazyLoadData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(this)
        return inflater.inflate(R.layout.fragment_ranking_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field is kept here, but initView replaces it when the next view is created.
        requireView().findViewById<RecyclerView>(R.id.ranking_rv).adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        requestData()
    }

    private fun initEvent() {
        //打赏成功刷新
        bindAction<Boolean>("SEND_GIFT_SUCCESS_ACTION") {
            // The event value is checked only after the 5000 ms delay, so a false value still
            // schedules a callback that does nothing.
            runDelayedOnUiThread(5000) {
                if (it == true) requestData()
            }
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.ranking_title).paint.isFakeBoldText = true
        adapter = RankingListAdapter(rankingList)
        requireView().findViewById<RecyclerView>(R.id.ranking_rv).run {
            layoutManager = LinearLayoutManager(requireActivity())
        }
        requireView().findViewById<RecyclerView>(R.id.ranking_rv).run {
            adapter = this@RankingListFragment.adapter
        }
        (mHeaderView?.parent as? ViewGroup)?.run {
            // The header survives view recreation and may still sit in the old list's parent; a
            // view that has a parent cannot be added elsewhere, so it is detached first.
            removeView(mHeaderView)
        }
        mHeaderView?.run {
            adapter?.addHeaderView(this)
        }
        // Content type falls back to 1 when the detail or its contentType is null.
        requireView().findViewById<RoundTextView>(R.id.ranking_send_gift_rtv)
            .setOnClickListener { view ->
                activity?.showSendGiftDialog(
                    1,
                    broadcastDetail?.contentType ?: 1,
                    contentId,
                    0,
                    broadcastDetail?.theme
                )
            }
    }

    override fun onClickTab() {
        requestData()
    }
}
