/*
 * Drives a landscape gift picker in which a first tap selects a gift and later taps on that
 * selected gift send it, building a combo count. All selection state is kept on the GiftInfo items
 * themselves (isSelect, isReSelect, sendGiftCount). The item click, the RadarView click and the
 * long press change those flags, then either hand the gift to a listener or redraw the whole list
 * with notifyDataSetChanged. A running RadarView marks an active combo, and its callBack ends the
 * combo. The owner must keep balance current, because every send checks it against the gift's coin
 * price.
 */
package com.zenrilor.room.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.dialog.giftInfoList
import com.zenrilor.room.view.gift.RadarView
import com.zenrilor.wood.R
import com.net.model.gift.GiftInfoResult.GiftInfo

class LiveLandSendGiftAdapter : BaseQuickAdapter<GiftInfo,BaseViewHolder>(R.layout.item_live_land_send_gift) {
    var selectedIndex: Int = 0
    /**
     * Coin balance checked before each send. This adapter only reads it and never lowers it, so
     * the owner must update it.
     */
    var balance = 0
    /**
     * Called on each tap-driven send. If it is null, the combo counter still advances.
     */
    var sendItemClickListener: OnSendItemClickListener? = null
    /**
     * Called on each long-press send instead of sendItemClickListener.
     */
    var longSendItemClickListener: OnSendItemClickListener? = null


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GiftInfo) {
        holder.setText(com.polo.ibrolive.R.id.gift_name, item.name).setText(R.id.gift_price, item.coin.toString() + "菠萝币")
        val ivPic = holder.getView<ImageView>(com.polo.ibrolive.R.id.gift_image)
        // The image is hidden whenever isReSelect is set. Together with isSelect, that is the
        // combo state, in which the radar and long-press layer are shown.
        ivPic.visibility = if (item.isReSelect) View.GONE else View.VISIBLE
        ivPic.glideDisplay(item.picRaw)
        val bottomInfoLayout = holder.getView<RoundLinearLayout>(R.id.bottom_info_layout)
        val giftRootLayout = holder.getView<RoundLinearLayout>(com.polo.ibrolive.R.id.root_layout)
        val giftName = holder.getView<TextView>(com.polo.ibrolive.R.id.gift_name)
        // The name and the send label are mutually exclusive: a selected cell shows the send label
        // instead of the name.
        holder.setGone(com.polo.ibrolive.R.id.gift_name, item.isSelect)
        holder.setGone(R.id.send_gift_tv, !item.isSelect)
        if (item.isSelect) {
            giftName.setTextColor(Color.WHITE)
            // In the combo state the selected styling is undone: both backgrounds are transparent,
            // the name returns and the send label is hidden again.
            if (item.isReSelect) {
                giftRootLayout.getDelegate().setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                bottomInfoLayout.getDelegate().setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                holder.setGone(com.polo.ibrolive.R.id.gift_name, false)
                holder.setGone(R.id.send_gift_tv, true)
                giftName.setTextColor(Cxt.getColor(android.R.color.white))
            }else{
                // Selected but not yet sending: the cell uses its highlighted backgrounds.
                bottomInfoLayout.getDelegate().setBackgroundColor(Cxt.getColor(R.color.color_FF6D3D))
                giftRootLayout.getDelegate().setBackgroundColor(Cxt.getColor(R.color.color_alpha10_white))
            }
        } else {
            giftRootLayout.getDelegate().setBackgroundColor(Cxt.getColor(android.R.color.transparent))
            bottomInfoLayout.getDelegate().setBackgroundColor(Cxt.getColor(android.R.color.transparent))
        }

        val longClickSendGiftFl = holder.getView<View>(R.id.long_click_send_gift_fl)
        val sendGiftCount = holder.getView<TextView>(R.id.send_gift_count)
        val radarView:RadarView = holder.getView<RadarView>(R.id.radar_view)
        // The long-press layer and the radar appear only when both flags are set.
        longClickSendGiftFl.visibility = if (item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
        radarView.visibility = if (item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
        // clear the combo state when the radar view calls back
        radarView.callBack = {
            item.isReSelect = false
            item.sendGiftCount = 0
            notifyDataSetChanged()
        }

        // The radar runs exactly while isReSelect is true, so a redraw after the callback clears
        // the flag stops it.
        if (item.isReSelect){
            radarView.start()
        }else{
            radarView.stop()
        }
        try {
            val mgr = sendGiftCount.context.assets
            // If the font cannot be loaded, the exception is only printed and the count keeps its
            // default typeface.
            val typeFace = Typeface.createFromAsset(mgr, "font/down_time_font.ttf")
            sendGiftCount.typeface = typeFace
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The count shows only during a combo with at least one send. For example, two sends show
        // "x2".
        sendGiftCount.visibility = if (item.sendGiftCount > 0 && item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
        sendGiftCount.text = "x" + item.sendGiftCount

        // A 1 → 1.2 → 1 scale pulse over 200 ms runs on every bind, including each bind caused by
        // notifyDataSetChanged.
        val sx = ObjectAnimator.ofFloat(sendGiftCount, View.SCALE_X, 1f, 1.2f, 1f)
        val sy = ObjectAnimator.ofFloat(sendGiftCount, View.SCALE_Y, 1f, 1.2f, 1f)
        AnimatorSet().apply {
            duration = 200
            playTogether(sx, sy)
        }.start()
        // On a selected gift, a tap sends when balance >= coin. For example, a balance of 100 and
        // a price of 30 sends, while a balance of 20 triggers the toast and the posted action.
        // This path does not redraw the cell itself.
        holder.itemView.setOnClickListener {
            if (item.isSelect) {
                if (balance >= item.coin) {
                    item.isReSelect = true
                    item.sendGiftCount += 1
                    sendItemClickListener?.onClickSendItem(holder.itemView, item)
                }else{
                    UIToast.toast("菠萝币余额不足")
                    postAction(this,"COIN_NOT_INSUFFICIENT",true)
                }
            } else {
                // Selection is cleared across the shared giftInfoList before this item is
                // selected. The new item starts with a count of 0 and no combo.
                giftInfoList.forEach {
                    it.isReSelect = false
                    it.isSelect = false
                    item.sendGiftCount = 0
                }
                item.isSelect = true
                item.isReSelect = false
                item.sendGiftCount = 0
                notifyDataSetChanged()
            }
        }

        // A tap on the radar follows the same select-or-send rules as a tap on the cell.
        holder.getView<RadarView>(R.id.radar_view).setRecordButtonListener(object : RadarView.RecordButtonListener{
            override fun onClick() {
                if (item.isSelect) {
                    if (balance >= item.coin) {
                        item.isReSelect = true
                        item.sendGiftCount += 1
                        sendItemClickListener?.onClickSendItem(holder.itemView, item)
                    }else{
                        UIToast.toast("菠萝币余额不足")
                        postAction(this@LiveLandSendGiftAdapter,"COIN_NOT_INSUFFICIENT",true)
                    }
                } else {
                    giftInfoList.forEach {
                        it.isReSelect = false
                        it.isSelect = false
                        item.sendGiftCount = 0
                    }
                    item.isSelect = true
                    item.isReSelect = false
                    item.sendGiftCount = 0
                    notifyDataSetChanged()
                }
            }

            // Long presses are handled by longPressClick.
            override fun onLongClick() {
                longPressClick(item,holder)
            }

            override fun onLongClickFinish() {

            }
        })

    }


    @SuppressLint("SetTextI18n")
    private fun longPressClick(item:GiftInfo,holder: BaseViewHolder){
        if (item.isSelect && item.isReSelect) {
            if (balance >= item.coin) {
                item.isReSelect = true
                item.sendGiftCount += 1
                longSendItemClickListener?.onClickSendItem(holder.itemView, item)
                val radarView:RadarView = holder.getView<RadarView>(R.id.radar_view)
                // The radar is stopped before start so that each long-press send restarts it.
                radarView.stop()
                radarView.visibility = if (item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
                radarView.callBack = {
                    item.isReSelect = false
                    item.sendGiftCount = 0
                    notifyDataSetChanged()
                }

                if (item.isReSelect){
                    radarView.start()
                }else{
                    radarView.stop()
                }
                val sendGiftCount = holder.getView<TextView>(R.id.send_gift_count)
                sendGiftCount.visibility = if (item.sendGiftCount > 0 && item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
                sendGiftCount.text = "x" + item.sendGiftCount


                val sx = ObjectAnimator.ofFloat(sendGiftCount, View.SCALE_X, 1f, 1.2f, 1f)
                val sy = ObjectAnimator.ofFloat(sendGiftCount, View.SCALE_Y, 1f, 1.2f, 1f)
                AnimatorSet().apply {
                    duration = 200
                    playTogether(sx, sy)
                }.start()
            }else{
                UIToast.toast("菠萝币余额不足")
                postAction(this,"COIN_NOT_INSUFFICIENT",true)
            }
        }
    }

    /**
     * Receives the cell's view and the gift being sent.
     */
    interface OnSendItemClickListener {
        fun onClickSendItem(view: View, giftInfo: GiftInfo)
    }
}
