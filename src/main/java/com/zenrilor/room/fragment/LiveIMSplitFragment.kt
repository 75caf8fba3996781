/*
 * Hosts a live room's chat list and its action buttons. LiveIMChatReceiver feeds message batches
 * into msgList, and that same list backs LiveChatListAdapter, so each batch is merged into
 * msgList, the list is redrawn, and the view scrolls to fit. Room data comes from broadcastInfo:
 * initData runs from onViewCreated if the id is set, or from the setter once the view exists.
 * Praise state goes round through the "live_praise" action: initData posts it and initEvent's
 * binding updates the praise icon. A RecyclerView decoration fades the top edge of tall chat
 * lists.
 */
package com.zenrilor.room.fragment

import android.graphics.LinearGradient
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenletor.im.custom.CustomType
import com.zenletor.im.message.CustomMessage
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.postAction
import com.zenrilor.room.broadcastPraise
import com.zenrilor.room.adapter.LiveChatListAdapter
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.room.dialog.showLivingShareDialog
import com.zenrilor.room.live.LiveIMChatReceiver
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.wood.R
import com.zenrilor.wood.cache.requestUserInfo
import com.zenrilor.wood.ui.CustomSupportFragment
import com.net.model.chick.room.BroadcastDetailResult

class LiveIMSplitFragment : CustomSupportFragment() {
    /**
     * Setting the info before the view exists only stores it; onViewCreated applies it later if
     * the id is positive.
     */
    var broadcastInfo: BroadcastDetailResult = BroadcastDetailResult()
        set(info) {
            field = info
            //添加数据
            if (isAdded && view != null) {
                initData()
            }
        }

    /**
     * The same list instance is given to the adapter and the receiver, so it is edited in place
     * and never replaced.
     */
    private val msgList = ArrayList<CustomMessage>()

    private val imAdapter: LiveChatListAdapter by lazy {
        LiveChatListAdapter(msgList)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(activity)
    }

    private val chatMsgReceiver by lazy {
        // The second lambda gets each message batch and a flag: true appends the batch at the end,
        // false inserts it at the top.
        LiveIMChatReceiver(this, msgList, {

        }) { list, backHead ->
            if (list.isNotEmpty() && isAdded) {
                //滚动条底部移动数
                var moveNum = 0
                // moveNum ends as the number of messages actually added, because delete_message
                // entries are counted and then subtracted. For example, 3 messages with 1 delete
                // give moveNum 2. Prepending adds each message at index 0, so the batch lands in
                // reverse order.
                list.forEach {
                    moveNum++
                    if (it.customMsgType == CustomType.delete_message) {
                        moveNum--
                    } else {
                        if (backHead) {
                            msgList.add(it)
                        } else {
                            msgList.add(0, it)
                        }
                    }
                }
                // Only sender ids that parse as Int are looked up; the list is redrawn again when
                // user info comes back.
                apiSpiceMgr.requestUserInfo(list.mapNotNull { it.sender.toIntOrNull() }.toTypedArray()) {
                    if (it.isNotEmpty()) {
                        imAdapter.notifyDataSetChanged()
                    }
                }
                imAdapter.notifyDataSetChanged()
                if (moveNum > 0) {
                    // A size equal to moveNum means the list was empty before this batch, so it
                    // scrolls to the newest message after layout. Appended batches scroll to the
                    // end. Prepended batches shift the view down by moveNum: with 5 added and last
                    // visible 3, it scrolls to 8.
                    if (msgList.size == moveNum) {
                        view?.findViewById<RecyclerView>(R.id.im_recycler_view)?.post {
                            layoutManager.scrollToPosition(moveNum - 1)
                        }
                    } else if (backHead) {
                        layoutManager.scrollToPosition(
                            msgList.size - 1
                        )
                    } else if (msgList.size > moveNum && moveNum > 0) {
                        layoutManager.scrollToPosition(
                            moveNum + layoutManager.findLastVisibleItemPosition()
                        )
                    }
                }
            }
        }
    }

    /**
     * DST_IN keeps the already drawn content only where the drawn source has alpha, which turns
     * the gradient into a mask.
     */
    val xfermode: PorterDuffXfermode by lazy {
        PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Alpha rises from transparent at y 0 to opaque at y 100 pixels and is clamped below that.
     */
    val topShader: LinearGradient by lazy {
        LinearGradient(
            0f, 0f, 0f, 100f, intArrayOf(
                Color.TRANSPARENT, Color.BLACK
            ),
            null, Shader.TileMode.CLAMP
        )
    }

    val topFadePaint: Paint by lazy {
        val paint = Paint()
        paint.xfermode = paint.xfermode
        paint
    }
    private val topFadeDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // The layer count is stored in the view's tag so that onDrawOver, which runs after
                // the children are drawn, can composite this offscreen layer.
                parent.tag = c.saveLayer(
                    0f, 0f, parent.width.toFloat(), parent.height.toFloat(),
                    topFadePaint, Canvas.ALL_SAVE_FLAG
                )
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                val h = parent.measuredHeight
                // The fade only applies when the list is taller than 150dp, and it covers the top
                // 50dp, so items there fade toward the top.
                if (h > (activity?.resources?.displayMetrics?.density?.times(150))?.toInt() ?: 0) {
                    topFadePaint.xfermode = xfermode
                    topFadePaint.setShader(topShader)
                    c.drawRect(
                        0f, 0f, parent.right.toFloat(),
                        (activity?.resources?.displayMetrics?.density?.times(50))?.toInt()?.toFloat()
                            ?: 0f, topFadePaint
                    )
                    // Clearing the mode means the next frame's saveLayer composites without
                    // DST_IN.
                    topFadePaint.xfermode = null
                }
                (parent.tag as? Int)?.let {
                    // Restoring draws the masked layer back onto the canvas.
                    c.restoreToCount(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_im_split, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        if (broadcastInfo.id > 0) {
            initData()
        }
    }

    /**
     * 刷新view显示的数据
     */
    private fun initData() {
        chatMsgReceiver.setIdentify(broadcastInfo.id.toString())
        requireView().findViewById<CameraStandListView>(R.id.camera_stand_list)
            .setCameraSeats(broadcastInfo.seats ?: emptyList())
        // Posts praise state as (1 or 0, like count or "") to the "live_praise" binding below and
        // to any other listener of that action.
        postAction("live_praise", Pair(if (broadcastInfo.hasLike) 1 else 0, broadcastInfo.likeCount ?: ""))
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.input_edit).setOnClickListener {
            activity?.let {
                // The keyboard is requested only for a logged-in user.
                if (it.checkLogin()) {
                    //打开键盘
                    postAction("show_key_board", Pair(1, 0))
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.send_gift).setOnClickListener {
            activity?.let {
                it.showSendGiftDialog(1, broadcastInfo.id)
            }
        }
        requireView().findViewById<ImageView>(R.id.icon_share).setOnClickListener {
            activity?.let {
                it.showLivingShareDialog(broadcastInfo.share, 1)
            }
        }
        requireView().findViewById<ImageView>(R.id.icon_praise).setOnClickListener {
            activity?.broadcastPraise(broadcastInfo.id)
        }
        // The icon is selected when the first value is 1.
        bindAction<Pair<Int, String>>("live_praise") {
            it?.let { pair ->
                requireView().findViewById<ImageView>(R.id.icon_praise).isSelected = pair.first == 1
            }
        }
        bindAction<Boolean>("start_cast_screen") {
            // A true value hides the camera seats; false or null shows them.
            requireView().findViewById<CameraStandListView>(R.id.camera_stand_list).visibility =
                if (it == true) View.GONE else View.VISIBLE
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view).adapter = imAdapter
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view)
            .addItemDecoration(topFadeDecoration)
        // The receiver is given the same RecyclerView that the adapter and layout manager are
        // attached to.
        chatMsgReceiver.setImRecyclerView(requireView().findViewById(R.id.im_recycler_view))
        // Scrolls to the last message after 200 ms, and only if the fragment is still attached.
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view).postDelayed({
            if (isAdded) {
                requireView().findViewById<RecyclerView>(R.id.im_recycler_view)
                    .scrollToPosition(msgList.size - 1)
            }
        }, 200)
    }
}
