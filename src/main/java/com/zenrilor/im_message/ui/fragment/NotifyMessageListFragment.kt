/*
 * Shows notify-type custom IM messages in a list with pull-to-load-more, backed by
 * IMMessageReceiver configured with the fixed id in systemNotifyUserId. onViewCreated wires the
 * views and receiver, then refreshImList clears the list and, for a logged-in user, quick-logs
 * into IM after 500 ms and asks the receiver to load messages. The receiver answers through the
 * ChatMessageView callback, which filters and de-duplicates the batch, then prepends new messages
 * or appends history pages. The load-more listener repeats the same login-then-load step. msgList
 * is the adapter's own backing list, so every change must be followed by notifyDataSetChanged.
 */
package com.zenrilor.im_message.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.imLoginId
import com.zenletor.im.mapToConversation
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenletor.im.provider.ChatMessageView
import com.zenrilor.base.common.EmptyPageLayout
import com.zenrilor.im.quickLoginIM
import com.zenrilor.im_message.IMMessageReceiver
import com.zenrilor.im_message.adapter.NotifyMessageListAdapter
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.fragment.TabItemFragment
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage

class NotifyMessageListFragment : TabItemFragment() {
    private val systemNotifyUserId: String = "99"
    /**
     * Handed to the adapter by reference and mutated in place; the adapter only redraws after
     * notifyDataSetChanged.
     */
    private val msgList: ArrayList<Any> = arrayListOf()
    /**
     * Scratch buffer for one callback batch, cleared at the start of each showMessage.
     */
    private val newMsgList: ArrayList<Any> = arrayListOf()
    private val adapter: NotifyMessageListAdapter by lazy {
        NotifyMessageListAdapter(msgList).apply {
            // Loads the next page only for a logged-in user; nothing is requested otherwise.
            loadMoreModule.setOnLoadMoreListener {
                if (JohnUser.getSharedUser().hasLogin()) {
                    quickLoginIM({
                        imMessageReceiver.loadMessage()
                    })
                }
            }
        }
    }

    private fun initView() {
        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).setEmptyText("暂无消息")
        requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout).setBtnClickListener {
            refreshImList()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@NotifyMessageListFragment.adapter
        }
        imMessageReceiver.bindEventLifecycle(this)
    }

    private val imMessageReceiver by lazy {
        IMMessageReceiver(
            systemNotifyUserId,
            chatView = object : ChatMessageView {
                override fun showMessage(
                    msgs: List<TIMMessage>,
                    isNewMsg: Boolean,
                ) {
                    // Hides the loading indicator that refreshImList turned on, whatever the batch
                    // holds.
                    showLoading(false)
                    newMsgList.clear()
                    // Keeps only CustomMessage results of type notify whose msgId is not already
                    // in msgList, then reverses them.
                    val notifyMessages = msgs.mapNotNull { it.mapToMeiMessage() as? CustomMessage }
                        .filter { it.customMsgType == CustomType.notify }
                        .filterNot { newMsg -> msgList.filterIsInstance<CustomMessage>().any { oldMsg -> oldMsg.timMessage.msgId == newMsg.timMessage.msgId } }
                        .reversed()
                    // Inserting each at index 0 undoes the reversal: [C,B,A] becomes [C], [B,C],
                    // then [A,B,C], so newMsgList keeps the order of msgs.
                    notifyMessages.forEach {
                        newMsgList.add(0, it)
                    }
                    if (isNewMsg) {
                        // Marks every C2C conversation whose peer is not the logged-in user as
                        // read, not only the notify peer.
                        TIMManager.getInstance().conversationList
                            .filter { it.type == TIMConversationType.C2C }
                            .filterNot { it.peer == imLoginId() }.forEach {
                                it.mapToConversation().readAllMessage()
                            }
                        msgList.addAll(0, newMsgList)
                    } else {
                        // History pages go after the existing items.
                        msgList.addAll(msgList.size, newMsgList)
                    }
                    // For a history page, load-more ends when the page has no notify messages and
                    // completes otherwise. New-message batches leave load-more as it is.
                    if (!isNewMsg) if (notifyMessages.isEmpty()) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
                    adapter.notifyDataSetChanged()
                    // The empty page shows only while no message is listed.
                    requireView().findViewById<EmptyPageLayout>(R.id.net_error_layout)
                        .setVisibility(if (msgList.isEmpty()) View.VISIBLE else View.GONE)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_notify_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        refreshImList()
    }

    private fun refreshImList() {
        // Clearing before the load makes a retry from the empty page start from an empty list
        // instead of appending to old items.
        msgList.clear()
        showLoading(true)
        if (JohnUser.getSharedUser().hasLogin()) {
            runDelayedOnUiThread(500) {
                quickLoginIM({
                    imMessageReceiver.loadMessage()
                })
            }
        }
        // Skips the adapter refresh when the fragment is no longer attached.
        if (!isAdded) return
        adapter.notifyDataSetChanged()
    }
}
