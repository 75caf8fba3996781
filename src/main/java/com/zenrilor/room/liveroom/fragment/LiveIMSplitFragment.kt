/*
 * Runs the chat and interaction layer of a split-mode live room. It shows the message list, the ad
 * text and image, the like button with its animation, the camera seats and the red-packet hint,
 * all driven by broadcastInfo. onViewCreated runs initView, then initEvent, then initData, and
 * skips initData while broadcastInfo is null. chatMsgReceiver writes incoming batches into
 * msgList, the same list that backs imAdapter, and scrolls to fit. checkEvent sends room command
 * and like messages to handleIMEvent, while the mEventManager bindings update views and
 * broadcastInfo.hasLike from actions posted elsewhere, including the live_praise action that
 * initData posts.
 */
package com.zenrilor.room.liveroom.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundFrameLayout
import com.zenletor.im.bindEventLifecycle
import com.zenletor.im.custom.CustomType
import com.zenletor.im.listener.IMAllEventManager
import com.zenletor.im.mapToMeiMessage
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.ActivityLauncher
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.util.json.json2Obj
import com.zenrilor.orc.util.save.PreferenceData
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.red_packet.view.dialog.showReceiveGiftDialog
import com.zenrilor.red_packet.view.view.OpenRedPacketHintView
import com.zenrilor.room.adapter.LiveChatListAdapter
import com.zenrilor.room.dialog.showMoreFunctionSet
import com.zenrilor.room.dialog.showSendGiftDialog
import com.zenrilor.room.live.LiveIMChatReceiver
import com.zenrilor.room.live.isCmdId
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.broadcastPraise
import com.zenrilor.room.liveroom.ext.addPraiseIcon
import com.zenrilor.room.liveroom.ext.handleIMEvent
import com.zenrilor.room.liveroom.ext.insertHistoryMsgList
import com.zenrilor.room.liveroom.ext.insertWelcomeMessage
import com.zenrilor.room.liveroom.ext.sendFavorMessage
import com.zenrilor.room.view.AutoScrollTextView
import com.zenrilor.room.view.CameraStandListView
import com.zenrilor.room.view.SystemNotifyTextView
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.zenrilor.wood.cache.requestUserInfo
import com.zenrilor.wood.ui.CustomSupportFragment
import com.zenrilor.wood.ui.MeiCustomActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.chick.room.GiftRedPacketResult
import com.tencent.imsdk.TIMMessage
import launcher.Boom

/**
 * 分组直播间启动模式IM组合界面
 */
class LiveIMSplitFragment : CustomSupportFragment() {

    /**
     * Room detail that supplies the theme, ads, seats, like state and room id; while it is null,
     * onViewCreated skips initData entirely.
     */
    @Boom
    var broadcastInfo: BroadcastDetailResult? = null
    /**
     * Set to false by the ad image close button; initData only makes the ad image visible while
     * this is still true.
     */
    private var misAdImageIsVisable = true
    /**
     * Set to false by the ad text close button; initData only shows the ad text container while
     * this is still true.
     */
    private var mIsAdContentIsVisable = true
    /**
     * Shared list: imAdapter renders it, and the receiver callback, the welcome and history
     * helpers insert into it, so every change must be followed by an adapter notify.
     */
    val msgList = mutableListOf<CustomMessage>()
    /**
     * Created on first access in initView, so it takes the theme from broadcastInfo as it is at
     * that moment; a later change to broadcastInfo does not reach the adapter.
     */
    val imAdapter by lazy {
        LiveChatListAdapter(msgList).apply {
            theme = broadcastInfo?.theme
        }
    }

    /**
     * needAddSize counts the batch minus delete commands; for example, 3 messages with one
     * delete_message give 2. Delete commands are never added to msgList.
     */
    private val chatMsgReceiver by lazy {
        LiveIMChatReceiver(this, msgList, { },
            { messages, isNeedSort ->
                var needAddSize = 0
                // An empty batch, or a fragment no longer attached, changes nothing and triggers
                // no refresh or scroll.
                if (messages.isNotEmpty() && this.isAdded) {
                    messages.forEach {
                        needAddSize++
                        if (it.getCustomMsgType() == CustomType.delete_message) {
                            needAddSize--
                            //删除指令
                        } else {
                            // In sorted mode every joinGroup entry is removed before each append,
                            // and the adapter is told at once because the list shrank.
                            if (isNeedSort) {
                                val joinGroups =
                                    msgList.mapNotNull { item -> if (item.customMsgType == CustomType.joinGroup) item else null }
                                if (msgList.isNotEmpty() && joinGroups.isNotEmpty()) {
                                    msgList.removeAll(joinGroups)
                                    imAdapter.notifyDataSetChanged()
                                }
                                msgList.add(it)
                            } else {
                                // Unsorted messages each go to index 0, so a batch a, b, c ends up
                                // at the top as c, b, a.
                                msgList.add(0, it)
                            }
                        }
                    }
                    // Only senders whose id parses as Int are requested; the adapter is refreshed
                    // again once some user info comes back.
                    apiSpiceMgr.requestUserInfo(
                        messages.mapNotNull { it.sender.toIntOrNull() }.toTypedArray()
                    ) {
                        if (it.isNotEmpty()) {
                            imAdapter.notifyDataSetChanged()
                        }
                    }
                    imAdapter.notifyDataSetChanged()
                    if (needAddSize > 0) {
                        // A list size equal to needAddSize means msgList held only this batch.
                        // That batch gets the welcome message, and after layout position
                        // needAddSize - 1 is scrolled to the top, for example index 4 for 5 new
                        // messages.
                        if (msgList.size == needAddSize) {
                            insertWelcomeMessage(
                                broadcastInfo?.welcome ?: ""
                            )
                            requireView().findViewById<RecyclerView>(R.id.im_recycler_view)?.post {
                                // The range check stops the scroll when only one message was added
                                // or the list is too short for that index.
                                if (needAddSize - 1 > 0 && msgList.size > (needAddSize - 1)) {
                                    (requireView().findViewById<RecyclerView>(R.id.im_recycler_view).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                        needAddSize - 1,
                                        0
                                    )
                                }
                            }
                        } else {
                            // Appended messages jump the list to its last item; this is skipped
                            // when the list holds a single item.
                            if (isNeedSort) {
                                if (msgList.size - 1 > 0) {
                                    (requireView().findViewById<RecyclerView>(R.id.im_recycler_view).layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                                        msgList.size - 1,
                                        0
                                    )
                                }
                            } else {
                                // Prepended items push older ones down by needAddSize. The view
                                // scrolls to the last visible position plus needAddSize, for
                                // example 7 + 3 = 10, but only if 10 is still inside msgList.
                                if (msgList.size > needAddSize && needAddSize > 0) {
                                    val lastFitstPosition =
                                        ((this.requireView().findViewById<RecyclerView>(R.id.im_recycler_view)?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                                            ?: 0)
                                    if ((needAddSize + lastFitstPosition) > 0 && (needAddSize + lastFitstPosition) < msgList.size) {
                                        requireView().findViewById<RecyclerView>(R.id.im_recycler_view)?.layoutManager?.scrollToPosition(
                                            needAddSize + lastFitstPosition
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Maps raw IM messages and keeps only custom messages for this room whose sender is a command
     * id, or likes sent by someone other than the current user. Each one goes to handleIMEvent,
     * and super's result is returned unchanged.
     */
    private val checkEvent: IMAllEventManager by lazy {
        object : IMAllEventManager() {

            override fun onNewMessages(msgs: MutableList<TIMMessage>?): Boolean {
                msgs.orEmpty().map { mapToMeiMessage(it) }.filterIsInstance<CustomMessage>().filter {
                    it.peer == broadcastInfo?.id.toString()
                }.filter {
                    isCmdId(it.sender.getInt(0)) || (it.getCustomMsgType() == CustomType.like && JohnUser.sharedUser.userID != it.sender.getInt(
                        0
                    ))
                }.forEach {
                    handleIMEvent(it)
                }
                return super.onNewMessages(msgs)
            }
        }
    }

    /**
     * Single and double taps do the same work: the praise request is sent only when hasLike is
     * exactly false, since null skips it. The local favor animation always plays.
     */
    private val gestureDetector by lazy {
        GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    if (broadcastInfo?.hasLike == false) {
                        activity?.broadcastPraise(broadcastInfo?.id ?: 0)
                    }
                    requireView().findViewById<PraisePathView>(R.id.praise_path_view)
                        .localAddFavor()
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    if (broadcastInfo?.hasLike == false) {
                        activity?.broadcastPraise(broadcastInfo?.id ?: 0)
                    }
                    requireView().findViewById<PraisePathView>(R.id.praise_path_view)
                        .localAddFavor()
                    return super.onSingleTapConfirmed(e)
                }
            })
    }

    /**
     * Sets the receiver's room id before the isAdded check, so message filtering is configured
     * even when the view part is skipped.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initData() {
        chatMsgReceiver.setIdentify(broadcastInfo?.id.toString())
        if (isAdded) {
            // bottomBlack true selects the dark input background and icons; false or null selects
            // the light set.
            if (broadcastInfo?.theme?.bottomBlack == true) {
                requireView().findViewById<TextView>(R.id.input_edit)
                    .background = Cxt.get().getDrawable(R.drawable.bg_radius_30_333333)
                requireView().findViewById<ImageView>(R.id.icon_more_set_iv)
                    .setImageResource(R.drawable.icon_more_function_screen)
                requireView().findViewById<ImageView>(R.id.send_gift)
                    .setImageResource(R.drawable.icon_more_send_gift)
            } else {
                requireView().findViewById<TextView>(R.id.input_edit)
                    .background = Cxt.get().getDrawable(R.drawable.bg_radius_40_f7f7f7)
                requireView().findViewById<ImageView>(R.id.icon_more_set_iv)
                    .setImageResource(R.drawable.icon_live_video_set)
                requireView().findViewById<ImageView>(R.id.send_gift)
                    .setImageResource(R.drawable.icon_send_gift)
            }
            // A null hasLike shows the icon as not liked.
            requireView().findViewById<ImageView>(R.id.icon_praise)
                .isSelected = broadcastInfo?.hasLike ?: false
            requireView().findViewById<CameraStandListView>(R.id.camera_stand_list)
                .setCameraSeats(broadcastInfo?.seats.orEmpty())

            requireView().findViewById<AutoScrollTextView>(R.id.room_live_ad_tv)
                .setTextContent(broadcastInfo?.adContent ?: "")
            requireView().findViewById<RoundImageView>(R.id.room_live_ad).glideDisplay(
                broadcastInfo?.adSlide ?: "",
                R.drawable.bg_image_def,
                R.drawable.bg_image_def
            )
            // Hidden when adContent is null or empty, or when the user already closed it.
            requireView().findViewById<FrameLayout>(R.id.room_live_ad_content_control).visibility =
                if (broadcastInfo?.adContent?.isNotEmpty() == true && mIsAdContentIsVisable) View.VISIBLE else View.GONE
            // Elvis binds tighter than &&, so this reads as a non-empty adSlide and not closed,
            // matching the ad text rule.
            requireView().findViewById<FrameLayout>(R.id.room_live_ad_image).visibility =
                if ((broadcastInfo?.adSlide?.isNotEmpty())
                        ?: false && misAdImageIsVisable
                ) View.VISIBLE else View.GONE
        }
        // Posts the like state as Pair(1 or 0, likeCount or ""), the same action that initEvent
        // binds to update the icon and hasLike.
        postAction(
            this,
            "live_praise",
            Pair(if (broadcastInfo?.hasLike == true) 1 else 0, broadcastInfo?.likeCount ?: "")
        )
    }

    /**
     * Attaches imAdapter here, which also creates it, so its theme comes from broadcastInfo at
     * this point.
     */
    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view)
            .adapter = imAdapter

        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without item
        // animations.
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view)
            .itemAnimator = null

        chatMsgReceiver.setImRecyclerView(requireView().findViewById(R.id.im_recycler_view))

        // Runs on the main thread 200 ms after view creation; the welcome message is inserted
        // before the history list.
        requireView().findViewById<RecyclerView>(R.id.im_recycler_view).postDelayed({
            insertWelcomeMessage(broadcastInfo?.welcome ?: "")
            insertHistoryMsgList()
        }, 200)
        // Each result from the praise animation is sent as a favor message, but only when the host
        // is a LiveRoomActivity.
        requireView().findViewById<PraisePathView>(R.id.praise_path_view).backResult = {
            (activity as? LiveRoomActivity)?.sendFavorMessage(it)
        }
        requireView().findViewById<SystemNotifyTextView>(R.id.system_notify_tv).setOnClickListener {
            postAction(this, "CLICK_ACTION_ANNOUNCE", true)
        }
        addPraiseIcon()
    }

    /**
     * Must run after initView; the bindings below take this fragment as their owner.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEvent() {
        // checkEvent is tied to this fragment's lifecycle, so room command messages are only
        // handled while that binding holds.
        bindEventLifecycle(checkEvent, this)
        // Opens the keyboard only after checkLogin passes on the host activity.
        requireView().findViewById<TextView>(R.id.input_edit).setOnClickListener {
            activity?.let {
                if (it.checkLogin()) {
                    postAction(this, "show_key_board", Pair(1, 0))
                }
            }
        }
        // Opens the gift dialog, falling back to content type 1 and room id 0 when broadcastInfo
        // lacks them.
        requireView().findViewById<ImageView>(R.id.send_gift).setOnClickListener {
            activity?.showSendGiftDialog(
                1,
                broadcastInfo?.contentType ?: 1,
                broadcastInfo?.id ?: 0,
                0,
                broadcastInfo?.theme
            )
        }
        // Opens the more-functions menu after login; only a CLICK_CLARITY_ACTION callback is
        // turned into CLARITY_CHANGE.
        requireView().findViewById<RoundFrameLayout>(R.id.icon_more_set).setOnClickListener {
            activity?.let {
                if (it.checkLogin()) {
                    activity?.showMoreFunctionSet(broadcastInfo, callback = {
                        if (it == "CLICK_CLARITY_ACTION") {
                            postAction(this, "CLARITY_CHANGE", true)
                        }
                    })
                }
            }
        }
        // Returning true claims the whole touch stream, which the detector needs to tell single
        // from double taps; the view's own click handling never runs.
        requireView().findViewById<RoundFrameLayout>(R.id.icon_praise_rfl).setOnTouchListener { _, p1 ->
            gestureDetector.onTouchEvent(p1)
            return@setOnTouchListener true
        }

        // Reads the saved red-packet JSON and falls back to an empty GiftRedPacketResult when the
        // stored value or its parse yields null.
        requireView().findViewById<OpenRedPacketHintView>(R.id.view_look_explain)
            .setOnClickListener {
                if (this.isAdded) {
                    val result = PreferenceData.getInstance()
                        .getValue("RECEIVE_GIFT_DIALOG_KEY", "")
                        ?.json2Obj(GiftRedPacketResult::class.java)
                        ?: GiftRedPacketResult()
                    (activity as? MeiCustomActivity)?.showReceiveGiftDialog(
                        result
                    )
                }
            }

        // Clearing the flag keeps the ad text hidden if initData runs again.
        requireView().findViewById<ImageView>(R.id.room_live_ad_tv_close).setOnClickListener {
            mIsAdContentIsVisable = false
            requireView().findViewById<FrameLayout>(R.id.room_live_ad_content_control).visibility =
                View.GONE
        }

        // Clearing the flag keeps the ad image hidden if initData runs again.
        requireView().findViewById<ImageView>(R.id.room_live_ad_image_close).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.room_live_ad_image).visibility = View.GONE
            misAdImageIsVisable = false
        }

        // A Pair whose first value is 1 means liked. Storing it in hasLike makes later taps skip
        // broadcastPraise; a null Pair passes the type check but is ignored.
        mEventManager.bind(
            this,
            { action, obj ->
                if (action == "live_praise") {
                    // Any non-Pair payload only logs an error and changes nothing.
                    if (obj is Pair<*, *>?) {
                        if (obj != null && this@LiveIMSplitFragment.isAdded) {
                            requireView().findViewById<ImageView>(R.id.icon_praise).isSelected =
                                obj.first == 1
                            broadcastInfo?.hasLike =
                                obj.first == 1
                        }
                    } else {
                        Log.e(
                        "EventManagerKit",
                        "post action obj class not is bind obj class," +
                            "post obj class is ${obj?.javaClass?.simpleName}" +
                            ",bind action obj is ${Pair::class.java.simpleName}"
                            )
                    }
                }
            }, "live_praise"
        )
        //直播间开始录制
        mEventManager.bind(
            this,
            { action, obj ->
                if (action == "start_cast_screen") {
                    // true hides the camera seats; false or null shows them.
                    if (obj is Boolean?) {
                        if (this@LiveIMSplitFragment.isAdded) {
                            requireView().findViewById<CameraStandListView>(R.id.camera_stand_list).visibility =
                                if (obj == true) View.GONE else View.VISIBLE
                        }
                    } else {
                        Log.e(
                            "EventManagerKit",
                            "post action obj class not is bind obj class," +
                                    "post obj class is ${obj?.javaClass?.simpleName}" +
                                    ",bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                        )
                    }
                }
            }, "start_cast_screen"
        )

        //查看红包说明view的显示与隐藏
        mEventManager.bind(
            this,
            { action, obj ->
                if (action == "LOOK_EXPLAIN_VISIBLE_VIEW") {
                    // true shows the hint through setIsVisible; false or null hides it with GONE.
                    if (obj is Boolean?) {
                        if (this@LiveIMSplitFragment.isAdded) {
                            if (obj == true) {
                                requireView().findViewById<OpenRedPacketHintView>(R.id.view_look_explain)
                                    .setIsVisible(true)
                            } else {
                                requireView().findViewById<OpenRedPacketHintView>(R.id.view_look_explain).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        Log.e(
                            "EventManagerKit",
                            "post action obj class not is bind obj class," +
                                    "post obj class is ${obj?.javaClass?.simpleName}" +
                                    ",bind action obj is ${Boolean::class.javaObjectType.simpleName}"
                        )
                    }
                }
            }, "LOOK_EXPLAIN_VISIBLE_VIEW"
        )

        //添加喜爱动画
        mEventManager.bind(
            this,
            { action, obj ->
                if (action == "GIVE_LIKE_NOTIFY_ACTION") {
                    // The Int is pushed to the praise view as a favor count; null is ignored.
                    if (obj is Int?) {
                        if (this@LiveIMSplitFragment.isAdded && obj != null) {
                            requireView().findViewById<PraisePathView>(R.id.praise_path_view)
                                .pushFavors(obj)
                        }
                    } else {
                        Log.e(
                            "EventManagerKit",
                            "post action obj class not is bind obj class," +
                                    "post obj class is ${obj?.javaClass?.simpleName}" +
                                    ",bind action obj is ${Int::class.javaObjectType.simpleName}"
                        )
                    }
                }
            }, "GIVE_LIKE_NOTIFY_ACTION"
        )
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ActivityLauncher.bind(this)
        return inflater.inflate(R.layout.fragment_live_im_split, container, false)
    }

    /**
     * Stops the ad text's scrolling updates once the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (view != null) {
            requireView().findViewById<AutoScrollTextView>(R.id.room_live_ad_tv).stopUpdate()
        }
    }

    /**
     * initView must come first because it creates the adapter and wires the receiver; initData
     * needs broadcastInfo and is skipped without it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        if (broadcastInfo != null) {
            initData()
        }
    }
}
