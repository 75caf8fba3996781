/*
 * Binds each InvitationBean into an item_photo_cover card: the cover, logo and avatar images load
 * through glideDisplay, and the nickname, time and title are set as text, with null fields shown
 * as empty strings. All rows share one view type. After binding, each card's horizontal margins
 * are set from its position. The first card gets half of (screen width minus 270dp) as its start
 * margin and the last card gets the same as its end margin, which centres a 270dp-wide card at
 * either end. Middle cards get no margin.
 */
package com.zenrilor.room.adapter

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.widget.holder.MeiMultiQuickAdapter
import com.zenrilor.widget.round.RoundImageView
import com.zenrilor.wood.R
import com.net.model.invitation.InvitationBean

class ThumbnailAdapter(list: MutableList<InvitationBean>) :
    MeiMultiQuickAdapter<InvitationBean, BaseViewHolder>(list) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.layoutInflaterKt(R.layout.item_photo_cover))
    }

    /**
     * Every row returns the same fixed view type, so onCreateDefViewHolder always inflates the
     * same layout.
     */
    override fun getDefItemViewType(position: Int): Int = 100

    override fun convert(holder: BaseViewHolder, item: InvitationBean) {
        holder.getView<RoundImageView>(R.id.invitation_cover).glideDisplay(item.image.orEmpty())
        holder.getView<ImageView>(R.id.logo_iv).glideDisplay(item.inviteImageLogo.orEmpty())
        holder.getView<ImageView>(com.polo.ibrolive.R.id.avatar_iv).glideDisplay(item.avatar.orEmpty())

        holder.setText(R.id.nick_name_tv, item.nickname.orEmpty())
        holder.setText(R.id.time_tv, item.time.orEmpty())
        holder.setText(com.zenrilor.orc.R.id.title, item.title.orEmpty())

        val controlView = holder.getView<View>(R.id.item_control_view)
        val layoutParams = controlView.layoutParams as ConstraintLayout.LayoutParams
        val curPosition = getItemPosition(item)
        // The when picks the first branch that matches, so a one-item list hits the 0 branch and
        // its only card gets a start margin but no end margin.
        when (curPosition) {
            0 -> {
                // On a 1080px-wide screen at density 3, 270dp is 810px, so the margin is (1080 -
                // 810) / 2 = 135px.
                layoutParams.marginStart =
                    (Resources.getSystem().displayMetrics.widthPixels - (270 * context.resources.displayMetrics.density).toInt()) / 2
                layoutParams.marginEnd = 0
            }

            (data.size - 1) -> {
                layoutParams.marginEnd =
                    (Resources.getSystem().displayMetrics.widthPixels - (270 * context.resources.displayMetrics.density).toInt()) / 2
                layoutParams.marginStart = 0
            }

            else -> {
                // Both margins are reset to 0 because a recycled holder may still carry the
                // margins of an end card.
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            }
        }
        controlView.layoutParams = layoutParams

    }
}
