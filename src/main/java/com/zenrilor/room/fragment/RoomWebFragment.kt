/*
 * Hosts a web tab inside the live room on top of BaseWebFragment and adds a floating view over its
 * root layout once the view exists. Its tab comes from the tabInfo field rather than from setItem,
 * and an APPOINTMENT_CALENDAR event with value 1 opens the appointment flow.
 */
package com.zenrilor.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.event.bindAction
import com.zenrilor.room.ext.addFloatView
import com.zenrilor.room.ext.toAppointment
import com.zenrilor.superplayer.view.LiveSubscribeView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.web.BaseWebFragment
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.tab.TabItem
import launcher.Boom

/**
 * 直播间web页
 */
class RoomWebFragment : BaseWebFragment() {
    @Boom
    var tabInfo: TabItem? = null

    @Boom
    var roomInfo: BroadcastDetailResult? = null
    val liveSubscribeView: LiveSubscribeView? by lazy {
        activity?.run {
            LiveSubscribeView(this)
        }
    }

    /**
     * getItem serves only tabInfo, and setItem discards what it receives, so the tab stays
     * whatever was set on this field.
     */
    override fun getItem(): TabItem? = tabInfo

    override fun setItem(item: TabItem?) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addFloatView(requireView().findViewById<RelativeLayout>(R.id.root_layout))
        initEvent()
    }

    private fun initEvent() {
        bindAction<Int>("APPOINTMENT_CALENDAR") {
            // Any other value, null included, does nothing.
            if (it == 1) toAppointment()
        }
    }
}
