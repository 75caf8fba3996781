/*
 * Renders a grid of gifts in a live-room send dialog and turns taps and long presses into
 * gift-send events. convert draws each cell in one of three states set by the item's isSelect and
 * isReSelect flags: plain, selected, and repeat-send mode. The colors depend on type and
 * dialogTheme. Taps on the cell or on its RadarView go to liveSendGiftItemClickListener. A long
 * press on the RadarView runs longPressClick, which checks balance against the gift's coin, bumps
 * sendGiftCount and notifies longSendGiftClickItemListener. When the RadarView calls back, the
 * item leaves repeat mode, its count goes back to zero and every row is rebound.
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
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.base.util.parseColor
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.imageload.glide.glideDisplay
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.view.gift.RadarView
import com.zenrilor.wood.R
import com.zenrilor.wood.R.id as IdRes2
import com.net.model.chick.room.BroadcastDetailResult.LiveTheme
import com.net.model.gift.GiftInfoResult.GiftInfo

/**
 * type 0 uses the theme's colors; any other value uses a fixed palette of white text on dark or
 * transparent backgrounds.
 */
class LiveSendGiftAdapter(var type: Int = 0, var dialogTheme: LiveTheme? = null) :
    BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_live_send_gift, null) {

    /**
     * Receives plain taps, both on the cell and on its RadarView, with the item's current
     * position.
     */
    var liveSendGiftItemClickListener: OnItemClickListener? = null
    /**
     * Called once for each long press that passes the balance check, after sendGiftCount has been
     * incremented.
     */
    var longSendGiftClickItemListener: OnItemClickListener? = null
    /**
     * Compared against a gift's coin on every long press and never lowered here, so the caller
     * must keep it current. With the default 0, a gift costing 10 is refused while a gift costing
     * 0 is counted.
     */
    var balance = 0

    /**
     * 长按事件
     */
    @SuppressLint("SetTextI18n")
    private fun longPressClick(item: GiftInfo, holder: BaseViewHolder) {
        // Acts only when the item is both selected and in repeat mode; otherwise it returns
        // without touching state or views.
        item.apply {
            //选中更改状态
            if (isSelect && isReSelect) {
                // Example: with balance 20 and coin 30, a toast shows, COIN_NOT_INSUFFICIENT is
                // posted and nothing is counted. With balance 50 and coin 30, sendGiftCount moves
                // from 2 to 3.
                if (balance < coin) {
                    UIToast.toast("菠萝币余额不足")
                    postAction(this@LiveSendGiftAdapter, "COIN_NOT_INSUFFICIENT", true)
                    return
                } else {
                    isReSelect = true
                    sendGiftCount++
                }
                // The listener fires before the views below are updated, and it sees the
                // incremented count.
                longSendGiftClickItemListener?.onItemClick(
                    this@LiveSendGiftAdapter, holder.itemView, getItemPosition(item)
                )
            } else {
                return
            }
            // Updates the bound holder directly instead of rebinding, so the count pulses without
            // a full list refresh.
            val radarView = holder.getView<RadarView>(IdRes2.radar_view)
            radarView.visibility = if (isReSelect && isSelect) View.VISIBLE else View.GONE
            // When the radar finishes, repeat mode ends and the count clears; notifyDataSetChanged
            // rebinds every row so the cell is drawn in its non-repeat state.
            radarView.callBack = {
                isReSelect = false
                sendGiftCount = 0
                notifyDataSetChanged()
            }

            // Stopping first means each counted press restarts the radar rather than calling start
            // on one already running.
            if (isReSelect) {
                radarView.stop()
                radarView.start()
            } else {
                radarView.stop()
            }

            val giftCountLy =
                holder.getView<TextView>(IdRes2.send_gift_count).apply {
                    visibility =
                        if (sendGiftCount > 0 && isReSelect && isSelect) View.VISIBLE else View.GONE
                    text = "x${sendGiftCount}"
                }

            // The count text scales up to 1.2 and back on both axes in 200 ms, giving one pulse
            // per counted press.
            val scaleXAnimator = ObjectAnimator.ofFloat(
                giftCountLy, View.SCALE_X, 1f, 1.2f, 1f
            )
            val scaleYAnimator = ObjectAnimator.ofFloat(
                giftCountLy, View.SCALE_Y, 1f, 1.2f, 1f
            )
            val animationSet = AnimatorSet().apply {
                duration = 200
                playTogether(scaleXAnimator, scaleYAnimator)
            }
            animationSet.start()


        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GiftInfo) {
        // Falls back to "#333333" when there is no theme or the theme has no text color.
        val rgbAlertText = dialogTheme?.rgbAlertText ?: "#333333"
        holder.setText(com.polo.ibrolive.R.id.gift_name, item.name)
            .setText(IdRes2.gift_price, "${item.coin}菠萝币")

        val giftIv = holder.getView<ImageView>(com.polo.ibrolive.R.id.gift_image)
        giftIv.glideDisplay(item.picRaw)
        // In repeat mode the image is hidden, leaving room for the long-press area and radar shown
        // further down.
        giftIv.isVisible = !item.isReSelect

        //设置背景颜色
        val bottomInfoLayout = holder.getView<RoundLinearLayout>(IdRes2.bottom_info_layout)
        val rootLayout = holder.getView<RoundLinearLayout>(com.polo.ibrolive.R.id.root_layout)
        val nameTv = holder.getView<TextView>(com.polo.ibrolive.R.id.gift_name)
        // setGone hides the view when its flag is true, so a selected cell swaps the name for the
        // send label and an unselected cell shows the name.
        holder.setGone(com.polo.ibrolive.R.id.gift_name, item.isSelect)
        val isShowText = !item.isSelect
        holder.setGone(IdRes2.send_gift_tv, isShowText)
        // Set on every bind because holders are reused.
        nameTv.getPaint().isFakeBoldText = true //加粗
        val priceTv = holder.getView<TextView>(IdRes2.gift_price)

        // Each branch sets both backgrounds and both text colors, so a recycled holder does not
        // keep colors from a previous item.
        if (item.isSelect) {
            if (type == 0) {
                val colorStr = rgbAlertText.parseColor(Cxt.getColor(R.color.color_333333))
                val bgColorStr = dialogTheme?.rgbAlertBackground ?: "#ffffff"
                val backgroundColor = bgColorStr.parseColor(Cxt.getColor(android.R.color.white))
                nameTv.setTextColor(colorStr)
                priceTv.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
                if (item.isReSelect) {
                    // Only an explicit false counts as a light theme; a null theme or a null
                    // alertBlack takes the transparent branch.
                    if (dialogTheme?.alertBlack == false){
                        rootLayout.delegate.setBackgroundColor(backgroundColor)
                        bottomInfoLayout.delegate.setBackgroundColor(backgroundColor)
                    }else{
                        rootLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                        bottomInfoLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                    }

                    // Repeat mode reverses the selected swap: the name comes back and the send
                    // label hides.
                    holder.setGone(com.polo.ibrolive.R.id.gift_name, false)
                    holder.setGone(IdRes2.send_gift_tv, true)
                    nameTv.setTextColor(colorStr)
                } else {
                    // Selected but not in repeat mode: the bottom bar is orange, and the cell is
                    // pale orange on a light theme or dark gray otherwise.
                    bottomInfoLayout
                        .delegate.setBackgroundColor(Cxt.getColor(R.color.color_FF6D3D))
                    if (dialogTheme?.alertBlack == false){
                        rootLayout
                            .delegate.setBackgroundColor(Cxt.getColor(R.color.color_alpha10FF6D3D))
                    }else{
                        rootLayout
                            .delegate.setBackgroundColor(Cxt.getColor(R.color.color_333333))
                    }


                }
            } else {
                // A non-zero type ignores dialogTheme entirely.
                nameTv.setTextColor(Color.WHITE)
                priceTv.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
                if (item.isReSelect) {
                    rootLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                    bottomInfoLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                    holder.setGone(com.polo.ibrolive.R.id.gift_name, false)
                    holder.setGone(IdRes2.send_gift_tv, true)
                    nameTv.setTextColor(Cxt.getColor(android.R.color.white))
                } else {
                    bottomInfoLayout
                        .delegate.setBackgroundColor(Cxt.getColor(R.color.color_FF6D3D))
                    rootLayout
                        .delegate.setBackgroundColor(Cxt.getColor(R.color.color_333333))
                }
            }
        } else {
            if (type == 0) {
                val colorStr = rgbAlertText.parseColor(Cxt.getColor(R.color.color_333333))
                // Unselected cells are white on a light theme and transparent otherwise, again
                // treating a null alertBlack as not light.
                rootLayout.delegate.setBackgroundColor(
                    if (dialogTheme?.alertBlack == false) Cxt.getColor(
                        android.R.color.white
                    ) else Cxt.getColor(android.R.color.transparent)
                )
                nameTv.setTextColor(colorStr)
                priceTv.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
                bottomInfoLayout.delegate.setBackgroundColor(
                    if (dialogTheme?.alertBlack == false) Cxt.getColor(
                        android.R.color.white
                    ) else Cxt.getColor(android.R.color.transparent)
                )
            } else {
                rootLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
                nameTv.setTextColor(Color.WHITE)
                priceTv.setTextColor(Cxt.getColor(R.color.color_B5B5B5))
                bottomInfoLayout.delegate.setBackgroundColor(Cxt.getColor(android.R.color.transparent))
            }
        }

        val giftCountTv = holder.getView<TextView>(IdRes2.send_gift_count)
        // The font is loaded from assets on each bind; if loading fails, the stack trace is
        // printed and the view keeps its current typeface.
        try {
            val typeface = Typeface.createFromAsset(
                giftCountTv.context.assets,
                "font/down_time_font.ttf"
            )
            giftCountTv.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
        giftCountTv.apply {
            // The count shows only in repeat mode with at least one send, for example "x3" after
            // three counted presses.
            visibility = if (item.sendGiftCount > 0 && item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
            text = "x${item.sendGiftCount}"
        }

        // This pulse runs on every bind, including each notifyDataSetChanged, and it runs even
        // when the count is hidden.
        val scaleXAnimator = ObjectAnimator.ofFloat(
            giftCountTv, View.SCALE_X, 1f, 1.2f, 1f
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
            giftCountTv, View.SCALE_Y, 1f, 1.2f, 1f
        )
        val animationSet = AnimatorSet().apply {
            duration = 200
            playTogether(scaleXAnimator, scaleYAnimator)
        }
        animationSet.start()


        // The long-press area and the radar show only while both flags are set.
        holder.getView<View>(IdRes2.long_click_send_gift_fl).visibility =
                if (item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
        val rView = holder.getView<RadarView>(IdRes2.radar_view).apply {
            visibility = if (item.isReSelect && item.isSelect) View.VISIBLE else View.GONE
            // Same reset as in longPressClick, registered at bind time so the radar can end repeat
            // mode even if no long press has happened in this binding.
            callBack = {
                item.isReSelect = false
                item.sendGiftCount = 0
                notifyDataSetChanged()
            }
        }


        // Only isReSelect decides here, so the radar is started even when isSelect is false,
        // although it is hidden then.
        if (item.isReSelect) {
            rView.start()
        } else {
            rView.stop()
        }

        // The position is looked up from the item at click time rather than captured at bind time,
        // so it follows later changes to the list.
        holder.itemView.setOnClickListener {
            liveSendGiftItemClickListener?.onItemClick(
                this, holder.itemView, getItemPosition(item)
            )
        }

        //long click
        holder.getView<RadarView>(IdRes2.radar_view).setRecordButtonListener(object :
            RadarView.RecordButtonListener {
            // A short tap on the radar acts the same as a tap on the cell.
            override fun onClick() {
                liveSendGiftItemClickListener?.onItemClick(
                    this@LiveSendGiftAdapter, holder.itemView, getItemPosition(item)
                )
            }

            override fun onLongClick() {
                longPressClick(item, holder)
            }

            // Releasing after a long press needs no action.
            override fun onLongClickFinish() {}
        })
    }
}
