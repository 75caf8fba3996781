/*
 * Hosts a ViewPager of tab fragments for a live room. The pager adapter is built lazily over
 * childFragmentManager and attached in initView. Assigning roomInfo pushes its tabs through
 * notifyFragmentList once the fragment is added. A CLICK_ACTION_ANNOUNCE event carrying true
 * switches the pager to the first AnnounceListFragment in fragmentList.
 */
package com.zenrilor.room.liveroom.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.zenrilor.base.weight.fragmentpager.CustomFragmentPagerAdapter
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.room.fragment.AnnounceListFragment
import com.zenrilor.room.liveroom.ext.notifyFragmentList
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.net.model.chick.room.BroadcastDetailResult

class LiveVideoTabFragment : TabItemFragment() {


    var fragmentList: ArrayList<CustomSupportFragment> = arrayListOf()

    val adapter by lazy {
        // Uses the child fragment manager, so the page fragments belong to this fragment.
        CustomFragmentPagerAdapter(childFragmentManager)
    }

    var titleList: ArrayList<String> = arrayListOf()

    /**
     * Before the fragment is added, a new value is only stored; this setter does not refresh the
     * tabs then.
     */
    var roomInfo = BroadcastDetailResult()
        set(value) {
            field = value
            if (isAdded) {
                notifyFragmentList(value.tabs)
            }
        }

    private fun initView() {
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // Listens for CLICK_ACTION_ANNOUNCE with this fragment as owner; the payload is expected
        // to be a Boolean.
        mEventManager.bind(this,{a,o->
            if (a== "CLICK_ACTION_ANNOUNCE"){
                if (o is Boolean) {
                    if (o){
                        // indexOfFirst returns -1 when no announce tab exists, in which case the
                        // current page stays unchanged.
                        fragmentList.indexOfFirst { it is AnnounceListFragment }.apply {
                            if (this >= 0) {
                                requireView().findViewById<ViewPager>(R.id.view_pager).run {
                                    currentItem = this@apply
                                }
                            }
                        }
                    }
                } else if (o!=null){
                    // A non-Boolean payload is only logged; a null payload is ignored silently.
                    Log.e("EventManagerKit","post action obj class not is bind obj class,post obj class is ${o::class.java.simpleName},bind action obj is ${Boolean::class.javaObjectType.simpleName}")
                }
            }
        }, "CLICK_ACTION_ANNOUNCE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_video_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

}
