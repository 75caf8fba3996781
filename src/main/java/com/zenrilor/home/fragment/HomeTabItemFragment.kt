package com.zenrilor.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrilor.home.HomeTabItemHeadView
import com.zenrilor.home.adapter.HomeTabListAdapter
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.fragment.LazyLoadFragment
import com.net.LoadType
import com.net.model.chick.tab.BroadcastHomeResult
import com.net.model.chick.tab.VideoItemBean
import com.net.network.chick.tab.BroadcastHomeRequest
import kotlinx.android.synthetic.main.fragment_home_tab_item.*
import launcher.Boom
import launcher.MulField

/**
 * One home tab's paged video list. It starts from JSON passed in by the parent or, when that does
 * not parse, from its own request.
 */
class HomeTabItemFragment : LazyLoadFragment() {

    @Boom
    var tagId:Int = 0

    @Boom
    @MulField
    var videoListStr =""

    private val videoList = arrayListOf<VideoItemBean>()

    /**
     * Created once and reused, so each refresh re-attaches the same header instead of stacking new
     * ones.
     */
    private val headView:HomeTabItemHeadView by lazy {
        HomeTabItemHeadView(requireActivity())
    }

    private val adapter: HomeTabListAdapter by lazy { HomeTabListAdapter(videoList) }

    /**
     * The page the next request asks for. It is reset to 1 on refresh and retry, and taken from
     * nextPage only while hasMore is true.
     */
    private var pageNo = 1

    private fun refreshData(){
            pageNo = 1
            requestData(LoadType.pull_refresh)
    }

    private fun requestData(type: LoadType) {
        if (type == LoadType.First) {
            showLoading(true)
        }
        apiSpiceMgr.executeToastKt(BroadcastHomeRequest( tagId,pageNo,20), {
                if(it.isSuccess&&it.data?.items != null){
                    if(pageNo == 1){
                        videoList.clear()
                    }
                    videoList.addAll(it.data.items.items ?: emptyList())
                    adapter.loadMoreModule.isEnableLoadMore = videoList.size > 0
                    // Equal sizes mean the list holds only this response, as on page 1. The whole
                    // list and banner are then rebuilt. Otherwise only the new rows are inserted:
                    // 20 old + 20 new gives an insert at 20 of 20.
                    if(videoList.size == it.data.items.items.size){
                        //只有是第一页时候，才需要banner
                        val banner = it.data.banner ?: emptyList()
                        if(banner.isNotEmpty()){
                            (headView.parent as? ViewGroup)?.removeView(headView)
                            // A View can have only one parent, so the header is detached from any
                            // earlier attachment before it is added again.
                            adapter.addHeaderView(headView)
                            headView.notifyData(banner)
                        }else{
                            adapter.removeAllHeaderView()
                        }
                        adapter.notifyDataSetChanged()
                    }else{
                        adapter.notifyItemRangeInserted(videoList.size - it.data.items.items.size,it.data.items.items.size)
                    }
                    if(it.data.items.hasMore){
                        adapter.loadMoreModule.loadMoreComplete()
                        pageNo = it.data.items.nextPage
                    }else{
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }else{
                    adapter.loadMoreModule.loadMoreFail()
                }
                // The empty message only shows when a successful load left the list empty.
                net_error_layout.setEmptyText(Cxt.getStr(R.string.empty_content)).setBtnVisible(false)
                net_error_layout.visibility = if(videoList.isEmpty()) View.VISIBLE else View.GONE
            },{
                net_error_layout.setEmptyText(Cxt.getStr(R.string.load_fail))
                    .setBtnVisible(true)
                    .setBtnClickListener {
                        pageNo = 1
                        requestData(LoadType.First) }
                // A failed later page only marks load-more as failed. A failed first page shows
                // the retry layout instead.
                if(pageNo > 1){
                    adapter.loadMoreModule.loadMoreFail()
                }
                net_error_layout.visibility = if(videoList.isEmpty()) View.VISIBLE else View.GONE
            },{
                showLoading(false)
                // Runs after both success and failure, so the pull-to-refresh spinner always
                // stops.
                swipe_refresh.isRefreshing = false
            })
    }


    override fun lazyLoadData() {

        // When the parent's JSON parses with items, no request is made here. Paging continues
        // from its nextPage.
        val video = videoListStr.json2Obj(BroadcastHomeResult::class.java)
        if(video != null ){
            val banner = video.banner ?: emptyList()
            if(banner.isNotEmpty()){
                (headView.parent as? ViewGroup)?.removeView(headView)
                adapter.addHeaderView(headView)
            }
            headView.notifyData(banner)
            val items =  video.items?.items ?: emptyList()
            if(items.isNotEmpty()){
                adapter.setList(items)
                adapter.loadMoreModule.isEnableLoadMore =  items.isNotEmpty()
                if(video.items.hasMore){
                    adapter.loadMoreModule.loadMoreComplete()
                    pageNo = video.items.nextPage
                }else{
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }else{
                requestData(LoadType.First)
            }
        }else{
            requestData(LoadType.First)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ActivityLauncher.bind(this)
        return inflater.inflate(R.layout.fragment_home_tab_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler_view.adapter = adapter

        swipe_refresh.setOnRefreshListener {
            refreshData()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData(LoadType.load_more)
        }
    }
}
