/*
 * Shows a paged comment list for one broadcast and keeps it in step with events from the shared
 * event manager. Assigning broadcastInfo while the fragment is added, or creating the view once an
 * id above zero is set, posts the current like state and reloads from page 1. Swipe-to-refresh and
 * the adapter's load-more listener trigger further requests. requestCommentData fills commentList,
 * which the adapter shares, and uses pageNo both to tell a fresh load from an appended page and to
 * track the next page the server reports. Bound event handlers update the like flag, put a newly
 * sent comment at the top and set the input field's text.
 */
package com.zenrilor.room.vod.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.room.adapter.VodCommentListAdapter
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomSupportFragment
import com.net.MeiUser
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.Comment
import com.net.model.chick.room.CommentListResult
import com.net.model.chick.room.CommentSendResult
import com.net.model.user.UserInfoBase
import com.net.network.chick.room.CommentListRequest

class VodIMSplitFragment : CustomSupportFragment() {
    /**
     * A value of 1 marks a fresh load, so requestCommentData clears the list. A successful page
     * with more data after it replaces this with the server's nextPage.
     */
    private var pageNo = 1

    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(value) {
            field = value
            // Before the fragment is added the value is only stored; onViewCreated then starts the
            // load itself when the id is above zero.
            if (isAdded) {
                initView()
            }
        }

    /**
     * The adapter holds this same list, so every change here must be followed by a notify call on
     * commentAdapter.
     */
    private val commentList: ArrayList<Comment> = ArrayList()
    private val commentAdapter: VodCommentListAdapter by lazy {
        VodCommentListAdapter(commentList)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        requireView().findViewById<RecyclerView>(R.id.vod_recycler_view).let {
            it.adapter = commentAdapter
        }

        // A load starts only when broadcast info with a positive id was assigned before the view
        // existed.
        if (broadcastInfo.id > 0) {
            initView()
        }
    }

    /**
     * Resetting to page 1 makes the success callback clear the old list before adding the new
     * items.
     */
    fun refreshCommentData() {
        if (isAdded) {
            pageNo = 1
            requestCommentData()
        }
    }

    private fun initEvent() {


        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            refreshCommentData()
        }

        // Load-more requests whatever pageNo the previous successful response left behind.
        commentAdapter.loadMoreModule.setOnLoadMoreListener {
            requestCommentData()
        }
        requireView().findViewById<TextView>(R.id.input_edit).setOnClickListener {
            activity?.let { act ->
                if (checkLogin(act)) {
                    // The event is posted only when checkLogin returns true for the hosting
                    // activity.
                    postAction(this, "show_key_board", Pair(1, 2))
                }
            }
        }

        // 更新点赞状态
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "live_praise") {
                // A null payload passes the check but changes nothing. Any other type is only
                // logged. The first element must be a Number, and only the value 1 sets hasLike to
                // true.
                if (obj == null || obj is Pair<*, *>) {
                    (obj as Pair<*, *>?)?.let {
                        broadcastInfo.hasLike = (it.first as Number).toInt() == 1
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " + obj.javaClass.simpleName +
                                ",bind action obj is " + Pair::class.java.simpleName
                    )
                }
            }
        }, "live_praise")
        // 更新评论列表
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "REFRESH_COMMENTS_LIST") {
                if (obj == null || obj is CommentSendResult) {
                    (obj as CommentSendResult?)?.let {
                        // The send result carries no user, so the comment's user is built from the
                        // shared user's nickname and avatar, with an empty string when either is
                        // null.
                        val comment = Comment()
                        comment.commentId = it.commentId
                        comment.contentId = it.contentId
                        comment.color = it.color
                        comment.content = it.content
                        comment.createTime = it.createTime
                        comment.user = UserInfoBase().apply {
                            nickname = MeiUser.getSharedUser().nickname ?: ""
                            avatar = MeiUser.getSharedUser().avatar ?: ""
                        }
                        // The comment is inserted at index 0 and the adapter is told about that
                        // single insert. The empty page is then hidden and the list scrolls back
                        // to the top so the new comment is visible.
                        commentList.add(0, comment)
                        commentAdapter.notifyItemInserted(0)
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.vod_recycler_view).run {
                            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                        }
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " + obj.javaClass.simpleName +
                                ",bind action obj is " + CommentSendResult::class.java.simpleName
                    )
                }
            }
        }, "REFRESH_COMMENTS_LIST")
        // 更新评论编辑框中的内容
        mEventManager.bind(this, { action: String, obj: Any? ->
            if (action == "REFRESH_COMMENTS_INPUT_CONTENT") {
                if (obj == null || obj is String) {
                    (obj as String?)?.let {
                        // This handler can fire after the view is gone, so the isAdded check
                        // guards the requireView call.
                        if (isAdded) {
                            val inputEdit = requireView().findViewById<TextView>(R.id.input_edit)
                            inputEdit.text = it
                        }
                    }
                } else {
                    Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class,post obj class is " + obj.javaClass.simpleName +
                                ",bind action obj is " + String::class.java.simpleName
                    )
                }
            }
        }, "REFRESH_COMMENTS_INPUT_CONTENT")
    }

    private fun initView() {
        if (broadcastInfo.hasLike) {
            // The first element is 1 when liked and 0 when not. The second is likeCount, or an
            // empty string when it is null.
            postAction(this, "live_praise", Pair(1, broadcastInfo.likeCount ?: ""))
        } else {
            postAction(this, "live_praise", Pair(0, broadcastInfo.likeCount ?: ""))
        }


        // Each new broadcast restarts paging from page 1.
        pageNo = 1
        requestCommentData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vod_im_split, container, false)
    }

    private fun requestCommentData() {
        // Three callbacks are passed: one for the response, one for failure, and a last one that
        // clears the swipe refresh indicator.
        apiSpiceMgr.executeToastKt(CommentListRequest(broadcastInfo.id, pageNo), {
            if (it.isSuccess) {

                val commentListResult = it.data
                // When the response has no item list, load-more is marked as failed instead.
                commentListResult?.items?.let { comments ->

                    if (pageNo == 1) {
                        commentList.clear()
                    }
                    commentList.addAll(comments)
                    // Load-more stays disabled while the list is empty.
                    commentAdapter.loadMoreModule.isEnableLoadMore = commentList.size > 0
                    // 刷新UI
                    if (commentList.size == comments.size) {
                        commentAdapter.notifyDataSetChanged()
                    } else {
                        commentAdapter.notifyItemRangeInserted((commentList.size - comments.size), comments.size)
                    }

                    // On a first page the empty layout is shown only when no comments came back,
                    // and it is set up with the no-comments text, colour and image. Later pages
                    // always hide it.
                    if (pageNo == 1) {
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).visibility =
                            if (commentList.isEmpty()) View.VISIBLE else View.GONE
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).showEmptyPage()
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).setEmptyText("还没有评论哦~")
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).setEmptyTextColor(Cxt.getColor(R.color.color_9F9F9F))
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page)
                            .setEmptyImage(R.drawable.icon_empty_comment, 164, 164)
                    } else {
                        requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).visibility = View.GONE
                    }

                    // When more pages exist, the loading state is closed and pageNo advances to
                    // nextPage. Otherwise loadMoreEnd(false) marks the end of the list.
                    if ((it.data as CommentListResult).hasMore) {
                        commentAdapter.loadMoreModule.loadMoreComplete()
                        pageNo = (it.data as CommentListResult).nextPage
                    } else {
                        // 刷新加载更多功能状态
                        commentAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                }
                    ?: run {
                        commentAdapter.loadMoreModule.loadMoreFail()
                    }
            }
        }, {
            // A failed first page shows the error page. A failed later page keeps the list, hides
            // the layout and marks load-more as failed.
            if (pageNo == 1) {
                requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).visibility = View.VISIBLE
                requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).showErrorPage()
            } else {
                requireView().findViewById<EmptyPageLayout>(R.id.error_layout_page).visibility = View.GONE
                commentAdapter.loadMoreModule.loadMoreFail()
            }

        }, {

            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        })
    }
}
