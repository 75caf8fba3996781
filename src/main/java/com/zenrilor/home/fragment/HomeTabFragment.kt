package com.zenrilor.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.weight.fragmentpager.CustomFragmentPagerAdapter
import com.zenrilor.im.checkIMRefresh
import com.zenrilor.orc.util.json.toJson
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.zenrilor.wood.ui.timUpdateUnreadLabel
import com.net.model.chick.tab.BroadcastHomeResult
import com.net.network.chick.tab.BroadcastHomeRequest
import kotlinx.android.synthetic.main.fragment_home_tab.*

class HomeTabFragment : TabItemFragment() {

    // Only the first tab gets the JSON already fetched here, so it can show data without a second
    // request. The other tabs get an empty string and load their own data.
    private fun notifyFragmentList(cateList: List<BroadcastHomeResult.CategoryBean>, jsonStr: String) {
        val list = arrayListOf<Fragment>()
        cateList.forEachIndexed { index, bean ->
            //第一个tab直接复用已请求到的数据
            if(index==0){
                list.add(HomeTabItemFragmentLauncher.newInstance(bean.id,jsonStr))
            }else{
                list.add(HomeTabItemFragmentLauncher.newInstance(bean.id,""))
            }
        }

        view_pager.adapter = CustomFragmentPagerAdapter(childFragmentManager).also {
            it.setFragmentsAndTitles(list,cateList.map { it.title })
        }
        // Keeps every tab's fragment alive, so switching tabs does not recreate a tab or lose its
        // list and paging state.
        view_pager.offscreenPageLimit = list.size
        slide_tab_layout.setViewPager(view_pager)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding moves content below the status bar. The bottom padding is 10dp in pixels
        // (for example, density 3 gives 30px), or 0 when the fragment has no activity.
        top_layout.setPadding(0,StatusBarHeightUtil.getStatusBarHeight(activity),0, activity?.let { (10 * it.resources.displayMetrics.density).toInt() } ?: 0)
        requestData()

        net_error_layout.setBtnClickListener {
            requestData()
        }

        unread_message.setOnClickListener {
            Nav.toAmanLink(activity,"http://host.example/user/message")
        }

        activity?.checkIMRefresh {
            // The callback can arrive after the fragment is detached, and touching the synthetic
            // views then would fail.
            if (isAdded) {
                val unreadCount = timUpdateUnreadLabel()
                red_point.text = "${unreadCount}"
                red_point.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
            }
        }
    }

    private fun requestData() {
        showLoading(true)
        apiSpiceMgr.executeToastKt(BroadcastHomeRequest( 0,1, 20), {
                // A missing or empty category list builds no pager and shows the retry layout
                // instead.
                if (it.data?.category.isNullOrEmpty()) {
                    net_error_layout.visibility = View.VISIBLE
                }else{
                    notifyFragmentList(it.data!!.category,it.data.toJson()?:"")
                    net_error_layout.visibility = View.GONE
                }
            },{
                net_error_layout.visibility = View.VISIBLE
            },{showLoading (false)})
    }



}
