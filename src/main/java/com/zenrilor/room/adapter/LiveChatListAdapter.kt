/*
 * Binds live-room chat messages to list rows, choosing the layout of each row from the message's
 * custom type: barrage, join, gift or welcome. Each branch builds a list of SplitText segments
 * with colors taken from theme, or fixed hex defaults when theme is null. It turns them into
 * styled text with createSplitSpannable and sets whether the gift icon is shown. Barrage rows also
 * get a long-press action that opens a report dialog for the sender.
 */
package com.zenrilor.room.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.BarrageData
import com.zenletor.im.custom.chick.JoinGroupData
import com.zenletor.im.custom.chick.SendGiftData
import com.zenletor.im.custom.chick.SplitText
import com.zenletor.im.custom.chick.WelcomeMsgData
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.util.createSplitSpannable
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.getIndexOrNull
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.room.dialog.showReportDialog
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.user.UserInfoBase

class LiveChatListAdapter(list: MutableList<CustomMessage>) :
    BaseQuickAdapter<CustomMessage, BaseViewHolder>(
        R.layout.item_live_chat_list, list
    ) {

    /**
     * convert reads this at bind time, so a new value only shows in rows bound after it is set; a
     * null theme falls back to the per-color defaults.
     */
    var theme: BroadcastDetailResult.LiveTheme? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: CustomMessage) {
        // Rows are recycled, so the listener is cleared first; otherwise a non-barrage row could
        // keep the report action of a barrage row bound earlier.
        holder.itemView.setOnLongClickListener(null)
        when (item.customMsgType) {
            CustomType.barrage -> {
                val data = item.customInfo?.data as? BarrageData
                if (null != data) {
                    val rgbNickname = theme?.rgbNickname ?: "#5796FF"
                    val rgbBarrage = theme?.rgbBarrage ?: "#333333"
                    // Icon texts (manager badge, rank icon) are rendered with isImg 1
                    val list1 = arrayListOf(
                        SplitText(if (data.admin) "BRO_MANAGER" else "", isImg = 1),
                        SplitText(getRankIcon(data.rank), isImg = 1),
                        SplitText("${getEmpty(data.rank, data.admin)}${data.senderName}： ", rgbNickname),
                        SplitText(data.content, rgbBarrage)
                    )
                    // The color argument is passed to createSplitSpannable with every segment list
                    // in this adapter.
                    holder.getView<TextView>(R.id.chat_message).text =
                        list1.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))

                    // The long press highlights the row background and opens the report dialog
                    // with the sender's id and name, the message content and the pressed view.
                    holder.itemView.setOnLongClickListener {
                        holder.getView<View>(R.id.chat_message_bg)
                            .setBackground(Cxt.get().getDrawable(R.drawable.bg_long_click))
                        (context as? FragmentActivity)?.showReportDialog(
                            UserInfoBase().apply {
                                userId = data.senderId
                                nickname = data.senderName
                            },
                            data.content,
                            it
                        ) {
                            // Runs when the dialog calls back, putting the highlighted background
                            // back to transparent.
                            holder.getView<View>(R.id.chat_message_bg)
                                .setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                        }
                        // Returning true consumes the long press.
                        true
                    }
                    holder.setGone(R.id.gift_icon_iv, true)

                }
            }

            CustomType.joinGroup -> {
                val data = item.customInfo?.data as? JoinGroupData
                if (null != data) {
                    val rgbNickname = theme?.rgbNickname ?: "#5796FF"
                    val rgbBarrage = theme?.rgbBarrage ?: "#333333"

                    // The first segment is taken as the nickname and the rest as message text.
                    // Colors are written into the message's own segment objects, so each bind
                    // recolors them with the current theme.
                    if (null != data.newContent && (data.newContent?.size ?: 0) > 0) {
                        data.newContent?.forEachIndexed { index, s ->
                            if (index == 0) {
                                s.color = rgbNickname
                            } else {
                                s.color = rgbBarrage
                            }
                        }
                        holder.getView<TextView>(R.id.chat_message).text =
                            data.newContent?.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                    } else if (!data.content.isNullOrEmpty()) {
                        // Uses the first segment's text up to the last occurrence of the literal
                        // suffix, then re-adds the suffix in the barrage color. For example
                        // "Amy来了" gives "Amy" plus "  来了". If the suffix is missing,
                        // substringBeforeLast keeps the whole text.
                        val newContent = data.content?.getIndexOrNull(0)?.text?.substringBeforeLast("来了")
                        val list1 = arrayListOf(
                            SplitText(newContent ?: "", rgbNickname),
                            SplitText("  来了", rgbBarrage)
                        )
                        holder.getView<TextView>(R.id.chat_message).text =
                            list1.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                    }
                    holder.setGone(R.id.gift_icon_iv, true)
                }
            }

            CustomType.sendGift -> {
                val data = item.customInfo?.data as? SendGiftData
                if (null != data) {
                    val rgbNickname = theme?.rgbNickname ?: "#5796FF"
                    val rgbBarrage = theme?.rgbBarrage ?: "#333333"
                    val rgbGiftInfo = theme?.rgbGiftInfo ?: "#FF6D3D"
                    // For sender "Bo", gift "Rose" and count 3, the row reads "Bo  送  Rose x3" in
                    // three colors.
                    val list1 = arrayListOf(
                        SplitText(data.senderName, rgbNickname),
                        SplitText("  送  ", rgbBarrage),
                        SplitText("${data.giftName} x${data.count}", rgbGiftInfo)
                    )
                    holder.getView<TextView>(R.id.chat_message).text =
                        list1.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                    // Gift rows are the only ones that show the icon; every other branch hides it
                    // again because views are reused.
                    holder.setGone(R.id.gift_icon_iv, false)
                    holder.getView<ImageView>(R.id.gift_icon_iv).glideDisplay(data.giftImage)

                }
            }

            CustomType.welComeMsg -> {
                // Unlike the other branches, this casts customInfo itself rather than its data
                // field.
                val data = item.customInfo as? WelcomeMsgData
                if (null != data) {
                    data.content?.forEach {
                        // Every segment is given the system-tip color, replacing whatever color it
                        // had.
                        val rgbSystemTips = theme?.rgbSystemTips ?: "#BDBDBD"
                        it.color = rgbSystemTips
                    }

                    holder.getView<TextView>(R.id.chat_message).text =
                        data.content?.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                }
                holder.setGone(R.id.gift_icon_iv, true)
            }

            else -> {
                holder.setGone(R.id.gift_icon_iv, true)
            }
        }
    }

    /**
     * Adds one space before the nickname when an icon segment comes first. Ranks 1 to 3 get a rank
     * icon and admins get the manager badge. Rank 5 with admin false gives "", and rank 2 gives "
     * ".
     */
    private fun getEmpty(rank: Int, admin: Boolean): String {
        return when (rank) {
            in 1..3 -> " "
            else -> if (admin) " " else ""
        }
    }

    /**
     * Ranks 1 to 3 map to icon keys that the barrage branch renders as image segments; any other
     * rank gives an empty string.
     */
    private fun getRankIcon(rank: Int): String {
        return when (rank) {
            1 -> "BRO_RANK_ONE"
            2 -> "BRO_RANK_TWO"
            3 -> "BRO_RANK_THERE"
            else -> ""
        }
    }
}
