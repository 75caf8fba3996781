/*
 * Binds CustomMessage items into one row layout and picks the rendering by customMsgType. Gift,
 * welcome, join and barrage messages each build SplitText segments and turn them into styled text
 * with createSplitSpannable, using a gray default color. Rows are recycled, so convert first
 * restores the rounded translucent bubble and clears the long-press listener before any branch
 * changes them. Barrage rows prepend badge tokens from getRankIcon and spacing from getEmpty, and
 * they are the only rows that install a long-press report action.
 */
package com.zenrilor.superplayer.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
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
import com.net.model.user.UserInfoBase

class TCChatMessageAdapter(msgList: MutableList<CustomMessage>) : BaseQuickAdapter<CustomMessage, BaseViewHolder>(R.layout.item_full_screen_show_chat_message, msgList) {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: CustomMessage) {
        // The bubble is restored on every bind because the welcome branch makes it transparent and
        // square, and a recycled holder would otherwise keep that look.
        holder.getView<RoundLinearLayout>(R.id.chat_message_bg).apply {
            delegate.backgroundColor = Cxt.getColor(R.color.color_a20333333)
            // 45 is scaled by screen density into pixels, so at density 2.0 the radius is 90 px;
            // toInt drops any fraction.
            delegate.cornerRadius = (45 * context.resources.displayMetrics.density).toInt()
        }
        // Only barrage rows set a long-press listener, so it is cleared here to stop a recycled
        // row from reporting an old message.
        holder.itemView.setOnLongClickListener(null)
        when (item.customMsgType) {
            CustomType.sendGift -> {
                val data = item.customInfo?.data
                if (data is SendGiftData) {
                    // Sender, verb and gift segments: sender Amy with 3 of Rose reads as "Amy  送
                    // Rose x3", each part in its own color.
                    val splitItems = arrayListOf(
                        SplitText(text = data.senderName, color = "#FFA98C"),
                        SplitText(text = "  送  ", color = "#ffffff"),
                        SplitText(
                            text = "${data.giftName} x${data.count}",
                            color = "#FF6D3D"
                        )
                    )
                    //绑定到TextView上
                    holder.getView<TextView>(R.id.chat_message).text =
                        splitItems.createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                    // The icon view is hidden when giftImage is empty, but glideDisplay below
                    // still runs with that value.
                    holder.setGone(R.id.gift_icon_iv, data.giftImage.isEmpty())
                    //设置礼物图标
                    holder.getView<ImageView>(R.id.gift_icon_iv).glideDisplay(data.giftImage)
                }
            }
            // Welcome rows drop the bubble by making the background transparent with no corner
            // radius; the reset at the top of convert undoes this for later rows.
            CustomType.welComeMsg -> {
                holder.getView<RoundLinearLayout>(R.id.chat_message_bg).apply {
                    delegate.backgroundColor = Cxt.getColor(android.R.color.transparent)
                    delegate.cornerRadius = 0
                }
                val data = item.customInfo
                if (data is WelcomeMsgData) {
                    holder.getView<TextView>(R.id.chat_message).text =
                        data.content?.createSplitSpannable(
                            Cxt.getColor(R.color.color_BDBDBD)
                        )
                }
                // Only gift rows can show the icon, so every other branch hides it.
                holder.setGone(R.id.gift_icon_iv, true)
            }
            CustomType.joinGroup -> {
                val data = item.customInfo?.data
                if (data is JoinGroupData) {
                    // This is true only when newContent is non-null and has at least one segment;
                    // a null list makes the comparison null, not false.
                    if (data.newContent?.isNullOrEmpty() == false) {
                        //新的构建方法
                        data.newContent?.forEachIndexed { index, splitText ->
                            if (index == 0) {
                                splitText.color = "#FFA98C"
                            } else {
                                splitText.color = "#FFFFFF"
                            }
                        }
                        holder.getView<TextView>(R.id.chat_message).text =
                            data.newContent?.createSplitSpannable(
                                Cxt.getColor(R.color.color_BDBDBD)
                            )
                    } else {
                        // Fallback for messages without newContent; if content is also null or
                        // empty, this row gets no text here.
                        if (data.content?.isNotEmpty() == true) {
                            // Keeps the first content segment's text up to its last "来了" and
                            // re-appends "  来了" in white, so "Tom来了" becomes "Tom" then "  来了";
                            // text without "来了" is kept whole.
                            val splitItems = arrayListOf(
                                SplitText(
                                    text = data.content?.getIndexOrNull(0)?.text?.substringBeforeLast(
                                        "来了"
                                    ) ?: "",
                                    color = "#FFA98C"
                                ),
                                SplitText(text = "  来了", color = "#FFFFFF")
                            )
                            //绑定到TextView上
                            holder.getView<TextView>(R.id.chat_message).text =
                                splitItems.createSplitSpannable(
                                    Cxt.getColor(R.color.color_BDBDBD)
                                )
                        }
                    }
                }
                holder.setGone(R.id.gift_icon_iv, true)
            }
            CustomType.barrage -> {
                val data = item.customInfo?.data
                if (data is BarrageData) {
                    // The first two segments use isImg 1 and carry token names for the admin and
                    // rank badges; empty text means no badge.
                    holder.getView<TextView>(R.id.chat_message).text =
                        arrayListOf(
                            SplitText(
                                text = if (data.admin) {
                                    "BRO_MANAGER"
                                } else {
                                    ""
                                },
                                isImg = 1
                            ),
                            SplitText(
                                text = getRankIcon(rank = data.rank),
                                isImg = 1
                            ),
                            SplitText(
                                text = "${getEmpty(data.rank, data.admin)}${data.senderName}： ",
                                color = "#FFA98C"
                            ),
                            SplitText(
                                text = data.content,
                                color = "#FFFFFF"
                            )
                        ).createSplitSpannable(Cxt.getColor(R.color.color_BDBDBD))
                    // A long press highlights the row with bg_long_click, then opens the report
                    // dialog with the sender id and name, the message text and the pressed view.
                    holder.itemView.setOnLongClickListener {
                        holder.getView<View>(R.id.chat_message_bg).background =
                            Cxt.get().getDrawable(R.drawable.bg_long_click)
                        (context as? FragmentActivity)?.apply {
                            showReportDialog(UserInfoBase().apply {
                                userId = data.senderId
                                nickname = data.senderName
                            }, data.content, it) {
                                holder.getView<View>(R.id.chat_message_bg)
                                    .setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                            }
                        }
                        // Returning true marks the long press as handled, so no click fires after
                        // it.
                        true
                    }
                }
                holder.setGone(R.id.gift_icon_iv, true)
            }
            else -> {
                // Unrecognized types bind no text and only hide the icon.
                holder.setGone(R.id.gift_icon_iv, true)
            }
        }
    }

    /**
     * Returns one space when a badge token comes before the name, which happens for ranks 1 to 3
     * or for an admin, so rank 2 gives " Amy： "; otherwise the name starts the segment.
     */
    private fun getEmpty(rank: Int, admin: Boolean): String {
        return if (rank in 1..3) {
            " "
        } else if (admin) {
            " "
        } else {
            ""
        }
    }

    /**
     * Maps ranks 1 to 3 to the badge token used in the second image segment; any other rank,
     * including 0 or a negative one, yields an empty token.
     */
    private fun getRankIcon(rank: Int): String {
        return when (rank) {
            1 -> {
                "BRO_RANK_ONE"
            }
            2 -> {
                "BRO_RANK_TWO"
            }
            3 -> {
                "BRO_RANK_THERE"
            }
            else -> ""
        }
    }

}
