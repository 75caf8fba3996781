/*
 * Shows a room's seat list and a tab pager, both filled from roomInfo. The roomInfo setter applies
 * new data at once if the view exists, and otherwise onViewCreated applies it when the id is
 * positive. notifyFragmentList receives the room's tabs, and the pager is given this fragment's
 * adapter. An event bound after view creation toggles the seat list during screen casting.
 */
package com.zenrilor.room.vod.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.zenrilor.base.weight.fragmentpager.CustomFragmentPagerAdapter
import com.zenrilor.orc.event.getMEventManager
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.room.vod.ext.notifyFragmentList
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.net.model.chick.room.BroadcastDetailResult

class VodTabItemFragment : TabItemFragment() {
    var roomInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            // Views are touched only once the view is created. A value set earlier is stored
            // here and applied in onViewCreated.
            if (view != null) {
                notifyFragmentList(value.tabs)
                initView()
            }
        }


    /**
     * Created on first use with childFragmentManager, so the pages belong to this fragment.
     */
    val adapter by lazy {
        CustomFragmentPagerAdapter(childFragmentManager)
    }

    private fun initEvent() {
        // Hide the seat list while screen casting is active
        getMEventManager().bind<Boolean>(this, "start_cast_screen") {
            requireView().findViewById<CameraStandListView>(R.id.seat_list).isVisible = it != true
        }
    }

    private fun initView() {
        val cameraSeat = requireView().findViewById<CameraStandListView>(R.id.seat_list)
        // Null seats become an empty list.
        cameraSeat.setCameraSeats(roomInfo.seats ?: listOf())
    }

    var fragmentList: ArrayList<CustomSupportFragment> = arrayListOf()
    var titleList: ArrayList<String> = arrayListOf()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vod_video_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A positive id marks room data set before the view existed; otherwise the setter applies
        // it later.
        if (roomInfo.id > 0) {
            initView()
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).apply {
            // The adapter is attached before the tabs are applied below.
            adapter = this@VodTabItemFragment.adapter
        }
        if (roomInfo.id > 0) {
            notifyFragmentList(roomInfo.tabs)
        }

        // Bound only after the view exists, because the handler calls requireView.
        initEvent()
    }
}
