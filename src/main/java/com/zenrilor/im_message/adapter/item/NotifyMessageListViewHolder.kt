/*
 * Binds one notification row. It reads NotifyData from a CustomMessage's custom info and fills the
 * title, content, time and avatar, and it opens the item's action link on click. Any item that is
 * not a CustomMessage carrying NotifyData gives empty fields.
 */
package com.zenrilor.im_message.adapter.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenletor.im.custom.chick.NotifyData
import com.zenletor.im.message.CustomMessage
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.base.util.createSplitSpannable
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.util.date.chatTimeString
import com.zenrilor.wood.R

class NotifyMessageListViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun refreshData(item: Any?) {
        getView<TextView>(R.id.message_title).apply {
            maxLines = 1
            // A missing title shows an empty string. The bold paint keeps the title to a single
            // bold line.
            text = ((item as? CustomMessage)?.customInfo?.data as? NotifyData)?.title.orEmpty()
            paint.isFakeBoldText = true
        }

        setText(R.id.message_content, ((item as? CustomMessage)?.customInfo?.data as? NotifyData)?.content?.createSplitSpannable(Cxt.getColor(R.color.color_999999)))
        // A missing timestamp is formatted from 0L.
        setText(R.id.message_time, ((item as? CustomMessage)?.customInfo?.timestamp ?: 0L).chatTimeString())

        getView<ImageView>(R.id.message_riv).apply {
            glideDisplay(((item as? CustomMessage)?.customInfo?.data as? NotifyData)?.avatar.orEmpty())
        }

        // The listener is set again on each bind, so it replaces the listener from the row's
        // previous item.
        itemView.setOnClickListener {
            Nav.toAmanLink(itemView.context, ((item as? CustomMessage)?.customInfo?.data as? NotifyData)?.action.orEmpty())
        }
    }
}
