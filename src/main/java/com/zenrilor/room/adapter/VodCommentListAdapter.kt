/*
 * Shows comments in a list with load-more support. Each row gets the commenter's nickname, a
 * relative send time from createTime, the content, and an avatar whose fallback depends on the
 * gender. Long-pressing the content opens a report dialog for that user. A partial update whose
 * first payload is an Int equal to the row's layout position hides that row's report button.
 */
package com.zenrilor.room.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.me.ext.genderAvatar
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.date.formatDataBefore
import com.zenrilor.room.dialog.showReportDialog
import com.zenrilor.wood.R
import com.net.model.chick.room.Comment

class VodCommentListAdapter(list: MutableList<Comment>) :
    BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_live_comment_list, list), LoadMoreModule {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Comment) {
        val user = item.user
        holder.setText(R.id.nick_name, user?.nickname ?: "")
            .setText(R.id.send_time, item.createTime.formatDataBefore())
        holder.setText(R.id.expand_content, item.content ?: "")
        holder.getView<ImageView>(com.polo.ibrolive.R.id.user_avatar)
            .glideDisplay(user?.avatar, user?.gender.genderAvatar())
        // Returning true consumes the long press. For a known user, the dialog opens only when the
        // context is a FragmentActivity; otherwise nothing happens.
        holder.getView<TextView>(R.id.expand_content).setOnLongClickListener { view ->
            if (user != null) {
                (context as? FragmentActivity)?.showReportDialog(user, item.content ?: "", view)
            } else {
                UIToast.toast("用户不存在")
            }
            true
        }
    }

    override fun convert(holder: BaseViewHolder, item: Comment, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val pl = payloads.getOrNull(0)
        // Payloads arrive from partial item updates. Any other payload type, or a position that
        // does not match, leaves the row unchanged.
        if (pl is Int) {
            if (pl == holder.layoutPosition) {
                holder.setGone(com.polo.ibrolive.R.id.report_btn, true)
            }
        }
    }
}
