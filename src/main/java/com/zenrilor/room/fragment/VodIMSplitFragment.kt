/*
 * Shows a recorded broadcast's counters, camera seats and a paged comment list, and wires the
 * share, praise and comment-input controls. Assigning broadcastInfo fills the view straight away
 * if it exists; otherwise onViewCreated does it when the id is positive. Filling the view resets
 * to page one and requests comments. Each response either replaces or extends commentList, which
 * the adapter reads directly, and pageNo moves to the server's nextPage. Praise state goes through
 * the "live_praise" action: initView posts it and the handler bound in initEvent updates the
 * praise label, so both sides must use Pair<Int, String>.
 */
package com.zenrilor.room.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.room.broadcastPraise
import com.zenrilor.room.adapter.VodCommentListAdapter
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomSupportFragment
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.Comment
import com.net.model.chick.room.CommentListResult
import com.net.network.chick.room.CommentListRequest

class VodIMSplitFragment : CustomSupportFragment() {
    /**
     * Page sent with the next comment request; the value 1 makes the response replace the list
     * instead of appending to it.
     */
    private var pageNo = 1

    var broadcastInfo = BroadcastDetailResult()
        set(value) {
            field = value
            // Before the view is created there is nothing to fill; onViewCreated picks up the
            // stored value instead.
            if (view != null) {
                initView()
            }
        }

    private val commentList = ArrayList<Comment>()

    /**
     * Lazy, so one adapter is built over commentList and is shared with the response handler,
     * which changes that list in place and then notifies the adapter.
     */
    val commentAdapter by lazy {
        VodCommentListAdapter(commentList)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vod_im_split, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        // The adapter is attached before initView, so the first page's notifications reach a
        // RecyclerView that already has it.
        requireView().findViewById<RecyclerView>(R.id.vod_recycler_view).adapter = commentAdapter
        if (broadcastInfo.id > 0) {
            initView()
        }
    }

    private fun initEvent() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            refreshCommentData()
        }
        commentAdapter.loadMoreModule.setOnLoadMoreListener {
            requestCommentData()
        }
        requireView().findViewById<TextView>(R.id.input_edit).setOnClickListener {
            activity?.let { ctx ->
                if (ctx.checkLogin()) {
                    postAction("show_key_board", Pair(1,0))
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            activity?.let { ctx ->
                ctx.showLivingShareDialog(broadcastInfo.share, 1)
            }
        }
        requireView().findViewById<TextView>(R.id.praise_count).setOnClickListener {
            activity?.let { ctx ->
                ctx.broadcastPraise(broadcastInfo.id)
            }
        }

        // first == 1 marks the label as selected and second becomes its text; initView posts 1 or
        // 0 from hasLike, so a fresh broadcast also sets the selected state.
        bindAction<Pair<Int, String>>("live_praise") { obj ->
            obj?.let { pair ->
                requireView().findViewById<TextView>(R.id.praise_count).also {
                    it.isSelected = pair.first == 1
                }.text = pair.second
            }
        }
        // Seats are hidden while the screen is being cast
        bindAction<Boolean>("start_cast_screen") { obj ->
            requireView().findViewById<CameraStandListView>(R.id.seat_list).visibility =
                if (obj == true) View.GONE else View.VISIBLE
        }
    }

    fun refreshCommentData() {
        // Skipped when the fragment is not attached, because the request callbacks call
        // requireView.
        if (isAdded) {
            pageNo = 1
            requestCommentData()
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.look_live_count).text = broadcastInfo.viewCount
        requireView().findViewById<TextView>(R.id.praise_count).also {
            it.text = broadcastInfo.likeCount
        }
        // A null likeCount is sent as an empty string, because the handler needs a String.
        postAction("live_praise", Pair(if (broadcastInfo.hasLike) 1 else 0,
            broadcastInfo.likeCount ?: ""))
        requireView().findViewById<TextView>(R.id.chat_count).text = broadcastInfo.commentCount
        requireView().findViewById<CameraStandListView>(R.id.seat_list)
            .setCameraSeats(broadcastInfo.seats ?: emptyList())
        pageNo = 1
        requestCommentData()
    }

    private fun requestCommentData() {
        apiSpiceMgr.executeToastKt(
            CommentListRequest(broadcastInfo.id, pageNo),
            { response ->
                if (response.isSuccess) {
                    val items = response.data?.items
                    requireView().findViewById<TextView>(R.id.chat_count).text = response.data?.commentCount ?: ""
                    // A successful response with no items marks load-more as failed and leaves the
                    // list as it is.
                    items?.let { items ->
                        if (pageNo == 1) {
                            commentList.clear()
                        }
                        commentList.addAll(items)
                        // Load-more stays off while the list is empty.
                        commentAdapter.loadMoreModule.isEnableLoadMore = commentList.size > 0

                        // The sizes match only when the list held nothing before this page. For
                        // example, page 1 with 20 items gives 20 == 20 and a full refresh. A
                        // following page of 20 gives 40 != 20, which inserts 20 rows starting at
                        // position 20.
                        if (commentList.size == items.size) {
                            commentAdapter.notifyDataSetChanged()
                        } else {
                            commentAdapter.notifyItemRangeInserted(commentList.size - items.size, items.size)
                        }
                        if (response.data?.hasMore == true) {
                            commentAdapter.loadMoreModule.loadMoreComplete()
                            // The next page number comes from the server rather than from pageNo +
                            // 1.
                            pageNo = response.data!!.nextPage
                        } else {
                            commentAdapter.loadMoreModule.loadMoreEnd()
                        }
                    } ?: run {
                        commentAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }, finally = {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            })
    }
}
