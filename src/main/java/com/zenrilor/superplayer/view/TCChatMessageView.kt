/*
 * Shows the live-broadcast chat overlay: a FrameLayout that inflates a layout holding a
 * RecyclerView of CustomMessage items. A LiveIMChatReceiver callback adds incoming or older
 * batches to the shared msgList, refreshes the adapter and decides whether to scroll.
 * setMsgIdentify passes the broadcast id to the receiver and also sets the id that
 * refreshViewCount uses to fetch the viewer count, which is reported through onLineNumberListener.
 * The list is visible only in PORTRAIT_FULLSCREEN mode, and an item decoration fades its top edge
 * with an offscreen layer and a DST_IN gradient.
 */
package com.zenrilor.superplayer.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenletor.im.custom.CustomType
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.orc.ext.layoutInflaterKtToParentAttach
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.room.live.LiveIMChatReceiver
import com.zenrilor.superplayer.adapter.TCChatMessageAdapter
import com.zenrilor.superplayer.ext.insertHistoryMsgList
import com.zenrilor.superplayer.ext.insertWelcomeMessage
import com.zenrilor.superplayer.player.SuperPlayerDef
import com.zenrilor.wood.R
import com.zenrilor.wood.cache.requestUserInfo
import com.zenrilor.wood.extensions.executeKt
import com.net.model.chick.room.BroadcastDetailResult
import com.net.network.chick.room.GetRefreshViewCountRequest

class TCChatMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var broadcastInfo: BroadcastDetailResult? = null
    private var broadcastId = 0
    var onLineNumberListener: ((onLineNumber: String) -> Unit)? = null
    /**
     * The same list instance is given to both the adapter and the receiver, so changes made here
     * appear once notifyDataSetChanged is called.
     */
    val msgList = mutableListOf<CustomMessage>()
    /**
     * Setting the mode shows the chat list only for PORTRAIT_FULLSCREEN and, after the next layout
     * pass, stretches this view to the full screen width; layoutParams!! throws if the view has no
     * layout params yet.
     */
    var playerMode: SuperPlayerDef.PlayerMode = SuperPlayerDef.PlayerMode.WINDOW
        set(value) {
            field = value
            val rv_msg = findViewById<RecyclerView>(R.id.show_chat_message_list)
            rv_msg.visibility =
                    if (playerMode == SuperPlayerDef.PlayerMode.PORTRAIT_FULLSCREEN) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.root_layout).post {
                layoutParams = layoutParams!!.apply {
                    width = Resources.getSystem().displayMetrics.widthPixels
                }
            }
        }
    val imAdapter by lazy { TCChatMessageAdapter(msgList) }

    internal val layoutManager by lazy { LinearLayoutManager(context) }

    private val chatMsgReceiver by lazy {
        // In this batch callback, cleanable true appends messages to the end and false inserts
        // each one at index 0, so a prepended batch ends up in reverse order at the top.
        LiveIMChatReceiver(context, msgList, {}, { messageList, cleanable ->
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            // Counts the messages that are not delete_message; a batch of three with one delete
            // gives 2.
            var receiveMessageCount = 0 //收到的消息数量
            messageList.forEach { message ->
                receiveMessageCount ++
                if (message.customMsgType == CustomType.delete_message) {
                    receiveMessageCount --
                } else if (cleanable) {//add
                    if (message.customMsgType == CustomType.joinGroup) {
                        refreshViewCount()
                    }
                    // Before each appended message, every joinGroup entry already in the list is
                    // removed, so after the batch at most one join notice, the newest, is left.
                    val removeList = mutableListOf<CustomMessage>()
                    msgList.forEach {
                        if (it.customMsgType == CustomType.joinGroup) {
                            removeList.add(it)
                        }
                    }
                    if (msgList.isNotEmpty() && removeList.isNotEmpty()) {
                        msgList.removeAll(removeList)
                        imAdapter.notifyDataSetChanged()
                    }
                    msgList.add(message)
                } else {//insert
                    msgList.add(0, message)
                }
            }
            (context as? SpiceHolder)?.apiSpiceMgr?.apply {
                val uids = mutableListOf<Int>()
                messageList.forEach { message ->
                    message.sender.toIntOrNull()?.let { uids.add(it) }
                }
                requestUserInfo(uids.toTypedArray()) { users ->
                    if (users.isNotEmpty()) {
                        imAdapter.notifyDataSetChanged()
                    }
                }
            }
            imAdapter.notifyDataSetChanged()
            if (receiveMessageCount > 0) { //message handle
                // The list holds exactly this batch, so it is treated as the first load: history
                // and the welcome text are added, then the view scrolls to the last received item.
                if (msgList.size == receiveMessageCount) { //首次进入需要
                    insertHistoryMsgList()
                    insertWelcomeMessage(broadcastInfo?.welcome ?: "")
                    findViewById<RecyclerView>(R.id.show_chat_message_list)?.post {
                        layoutManager.scrollToPositionWithOffset(receiveMessageCount - 1, 0)
                    }
                } else if (cleanable) {
                    // lastVisibleItemPosition was read before the batch was added. The view
                    // follows to the bottom for the current user's own message or when it was near
                    // the end: with size 20, position 18 gives 2 < 3 and scrolls, while position
                    // 10 does not.
                    var sender = msgList.lastOrNull()?.sender
                    if (sender == JohnUser.getSharedUser().userIDAsString || (msgList.size - lastVisibleItemPosition < 3)) {
                        layoutManager.scrollToPositionWithOffset(msgList.size - 1, 0)
                    }
                } else if (msgList.size > receiveMessageCount && receiveMessageCount > 0) {
                    // Moves the position forward by the number of prepended messages so the same
                    // items stay in view; position 4 with 5 inserted scrolls to 9.
                    layoutManager.scrollToPosition(lastVisibleItemPosition + receiveMessageCount)
                }
            }
        })
    }

    /**
     * Fetches the viewer count for broadcastId, which stays 0 until setMsgIdentify runs, and
     * passes viewCount or "" to the listener; failures are ignored.
     */
    internal fun refreshViewCount() {
        (context as? SpiceHolder)?.apiSpiceMgr?.executeKt(GetRefreshViewCountRequest(broadcastId, 1), {
            if (it.isSuccess && it.data != null) {
                (it.data.viewCount ?: "").let {
                    onLineNumberListener?.invoke(it)
                }
            }
        }, {}, {})
    }

    val xfermode by lazy { PorterDuffXfermode(PorterDuff.Mode.DST_IN) }

    val topShader by lazy {
        // The gradient runs from transparent at y 0 to black at y 100 px and stays opaque below
        // that.
        LinearGradient(0f, 0f, 0f, 100f, intArrayOf(Color.TRANSPARENT, Color.BLACK), null, Shader.TileMode.CLAMP)
    }

    val topFadePaint by lazy {
        Paint().apply { xfermode = xfermode }
    }

    private val topFadeDecoration by lazy {
        object : RecyclerView.ItemDecoration() {

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // onDraw runs before the children are drawn, so the layer opened here captures
                // them; the save count kept in parent.tag is restored in onDrawOver.
                parent.tag = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), topFadePaint, Canvas.ALL_SAVE_FLAG)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                val parentHeight = parent.measuredHeight
                // The fade is drawn only when the list is taller than 150dp, over a band 50dp
                // high; DST_IN scales the drawn items' alpha by the gradient.
                if (parentHeight > (150 * context.resources.displayMetrics.density).toInt()) {
                    topFadePaint.xfermode = xfermode
                    topFadePaint.shader = topShader
                    c.drawRect(0f, 0f, parent.right.toFloat(), (50 * context.resources.displayMetrics.density).toInt().toFloat(), topFadePaint)
                    // Clearing the mode keeps DST_IN off the paint when saveLayer uses it on the
                    // next frame.
                    topFadePaint.xfermode = null
                }
                (parent.tag as? Int)?.let { c.restoreToCount(it) }
            }
        }
    }

    init {
        layoutInflaterKtToParentAttach(R.layout.view_tc_chat_message)
        initView()
    }


    private fun initView() {
        findViewById<RecyclerView>(R.id.show_chat_message_list).let {
            it.adapter = imAdapter
            // With no item animator, the frequent full refreshes redraw rows without change
            // animations.
            it.itemAnimator = null
            it.layoutManager = layoutManager
            it.addItemDecoration(topFadeDecoration)
        }
        chatMsgReceiver.setImRecyclerView(findViewById<RecyclerView>(R.id.show_chat_message_list))
        //延迟滚动到最后一条消息
        findViewById<RecyclerView>(R.id.show_chat_message_list).postDelayed({
            findViewById<RecyclerView>(R.id.show_chat_message_list).scrollToPosition(msgList.size - 1)
        }, 200)
    }

    /**
     * Must be called so the receiver knows the broadcast id and refreshViewCount queries the right
     * broadcast.
     */
    fun setMsgIdentify(broadcastInfo: BroadcastDetailResult) {
        broadcastId = broadcastInfo.id
        chatMsgReceiver.setIdentify(broadcastId.toString())
        this.broadcastInfo = broadcastInfo
    }
}
