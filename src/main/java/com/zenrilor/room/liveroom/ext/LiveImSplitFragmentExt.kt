/*
 * Extension functions for the live-room message fragment cover the praise animation, incoming
 * custom IM messages, the history backlog and the welcome line. They work on the fragment's views
 * or on its msgList and imAdapter. Each change to msgList is followed by an adapter notify, which
 * keeps the list and the RecyclerView in step. handleIMEvent dispatches on the custom message
 * type, casts the payload, and ignores the message when the cast fails.
 */
package com.zenrilor.room.liveroom.ext

import android.os.Build
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.AnnounceMsgData
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.custom.chick.LikeMessageData
import com.zenletor.im.custom.chick.NewRedBagData
import com.zenletor.im.custom.chick.RedBagCalcResultData
import com.zenletor.im.custom.chick.SplitText
import com.zenletor.im.custom.chick.WelcomeMsgData
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.weight.praise.PraisePathView
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.room.liveroom.LiveRoomActivity
import com.zenrilor.room.liveroom.fragment.LiveIMSplitFragment
import com.zenrilor.room.view.SystemNotifyTextView
import com.zenrilor.wood.BuildConfig
import com.zenrilor.wood.R
import com.net.MeiUser

/**
 * 点赞飘动图标
 */
fun LiveIMSplitFragment.addPraiseIcon() {
    // Gives the path view its pool of seven praise drawables. requireView throws if the fragment
    // has no view yet.
    requireView().findViewById<PraisePathView>(R.id.praise_path_view).addLikeImages(
        arrayListOf(
            R.drawable.icon_praise_path1,
            R.drawable.icon_praise_path2,
            R.drawable.icon_praise_path3,
            R.drawable.icon_praise_path4,
            R.drawable.icon_praise_path5,
            R.drawable.icon_praise_path6,
            R.drawable.icon_praise_path7
        )
    )
}

fun LiveIMSplitFragment.handleIMEvent(msg: CustomMessage) {
    when (msg.customMsgType) {
        CustomType.newRedBag -> {
            val newRedBagData = msg.customInfo?.data as? NewRedBagData
            newRedBagData?.let {
                if (BuildConfig.IS_TEST) UIToast.toast("有红包雨活动通知，测试环境才会出现 ${it.actionId}")
                // The red-packet rain starts only for a broadcast that needs payment, and only
                // when the activity is a LiveRoomActivity.
                if (broadcastInfo?.isNeedToPay() == true) {
                    (activity as? LiveRoomActivity)?.startRedPacket(it.actionId)
                }
            }
        }
        CustomType.redBagCalcResult -> {
            val redBagCalcResultData = msg.customInfo?.data as? RedBagCalcResultData
            redBagCalcResultData?.let {
                // A logged-in user wins when their user id modulo modNumber equals tailNumber. For
                // example, id 1234 with modNumber 10 gives 4, so a tailNumber of 4 matches.
                if (JohnUser.sharedUser.hasLogin() && it.tailNumber == MeiUser.sharedUser.userId % it.modNumber) {
                    postAction(this, "LOTTERY_RED_BAG_ACTION", it.actionId)
                    if (BuildConfig.IS_TEST) UIToast.toast("已匹配到当前用户，测试环境才会出现尾号匹配${it.tailNumber}" + "---actionId:${it.actionId}")
                } else {
                    if (BuildConfig.IS_TEST) UIToast.toast("开奖通知没有匹配到当前用户，测试环境才会出现尾号匹配${it.tailNumber}" + "---actionId:${it.actionId}")
                }
            }
        }
        CustomType.like -> {
            //点赞数量
            val likeCountData = msg.customInfo?.data as? LikeMessageData
            likeCountData?.let {
                if (it.count > 0) {
                    postAction(this, "GIVE_LIKE_NOTIFY_ACTION", it.count)
                }
            }
        }
        CustomType.announce -> {
            //预告
            postAction(this, "REFRESH_ANNOUNCE_LIST", true)
            val announceData = msg.customInfo?.data as? AnnounceMsgData
            announceData?.let {
                // The room id string is read as an int with 0 as the fallback. With no
                // broadcastInfo the comparison is false, so nothing is shown.
                if (getInt(announceData.roomId, 0) == broadcastInfo?.id) {
                    val content = arrayListOf<SplitText>(
                        SplitText(it.title),
                        SplitText(it.content)
                    )
                    requireView().findViewById<SystemNotifyTextView>(R.id.system_notify_tv).showViewLoadData(content)
                }
            }
        }
        else -> {}
    }
}


fun LiveIMSplitFragment.insertHistoryMsgList() {
    broadcastInfo?.let { broadcastInfo ->
        broadcastInfo.recentMsgList?.let { recentMsgList ->
            if (recentMsgList.isNotEmpty()) {
                //插入历史消息
                val list = broadcastInfo.recentMsgList?.map {
                    val result = BarrageData.Result()
                    result.type = CustomType.barrage
                    result.data = BarrageData().apply {
                        // senderId is narrowed to Int, and a null name or content becomes an empty
                        // string.
                        senderId = it.senderId.toInt()
                        senderName = it.senderName ?: ""
                        content = it.content ?: ""
                        roomId = it.contentId.toString()
                        rank = it.rank
                        beginTime = it.beginTime
                    }
                    CustomMessage(result)
                }
                if (!list.isNullOrEmpty()) {
                    // History goes in front of any live messages already listed. For three history
                    // items, positions 0 to 2 are inserted and the earlier entries shift down by
                    // three.
                    msgList.addAll(0, list)
                    imAdapter.notifyItemRangeInserted(0, list.size)
                }
            }
        }
    }
}

/**
 * 插入欢迎语
 * 不直接在首位插入
 */
fun LiveIMSplitFragment.insertWelcomeMessage(hint: String) {
    //移除已经插入的欢迎语
    if (Build.VERSION.SDK_INT < 24) {
        // Without removeIf below API 24, only the first welcome message is removed, with a notify
        // for its single position.
        msgList.firstOrNull {
            it.customMsgType == CustomType.welComeMsg
        }?.let {
            val index = msgList.indexOf(it)
            msgList.remove(it)
            imAdapter.notifyItemRemoved(index)
        }
    } else {
        // removeIf drops every welcome message. Since positions are not tracked, the whole adapter
        // is refreshed.
        if (msgList.removeIf {
            it.customMsgType == CustomType.welComeMsg
        }) {
            imAdapter.notifyDataSetChanged()
        }
    }

    // Below API 24 a second welcome message can still lead the list after the single removal. In
    // that case no new one is added.
    if (msgList.firstOrNull()?.customMsgType == CustomType.welComeMsg) {
        //如果第一个元素就是欢迎语，则忽略本次请求
        return
    }
    //将欢迎语插入最后一条
    val lastIndex = msgList.size
    // Appended at index size, so with five messages the welcome line goes to position 5, at the
    // end.
    msgList.add(lastIndex, welcomeMessage(hint))
    imAdapter.notifyItemRangeInserted(lastIndex, 1)
}
