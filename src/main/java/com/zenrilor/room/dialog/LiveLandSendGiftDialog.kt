/*
 * Shows a landscape gift picker on top of SendGiftDialog. It puts the gift list in a RecyclerView,
 * fetching the list first when none is cached, and marks the first gift as selected. A tap or a
 * long-press on a gift sends one of it through sendGifts. The balance is kept in this dialog and
 * its adapter, and is refreshed after each send, on every resume and after recharging. A
 * configuration change closes the dialog, and closing clears the selected gift before passing it
 * to dismissSendGift.
 */
package com.zenrilor.room.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.orc.event.bindAction
import com.zenrilor.orc.event.mEventManager
import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.room.adapter.LiveLandSendGiftAdapter
import com.zenrilor.room.view.gift.GiftAnimView
import com.zenrilor.wood.R
import com.net.model.gift.GiftInfoResult

class LiveLandSendGiftDialog : SendGiftDialog() {

    /**
     * Called with true from onDismiss on every dismissal, whatever caused it.
     */
    var dismiss: (Boolean) -> Unit = {}

    var contentType = 1

    /**
     * Passed to every sendGifts call and, together with contentType, to dismissSendGift.
     */
    var contentId = 0


    /**
     * The setter copies the value into giftAdapter, so the send handlers can read
     * giftAdapter.balance and get the same number; the first write also creates the lazy adapter.
     */
    var balance: Int = 0
        set(value) {
            field = value
            giftAdapter.balance = balance
        }

    /**
     * Built once on first use, so the adapter and its listeners are shared by every view this
     * dialog instance creates.
     */
    private val giftAdapter: LiveLandSendGiftAdapter by lazy {
        LiveLandSendGiftAdapter().apply {
            sendItemClickListener = (object : LiveLandSendGiftAdapter.OnSendItemClickListener {
                override fun onClickSendItem(view: View, giftInfo: GiftInfoResult.GiftInfo) {
                    // requireView throws once the fragment is detached, so a click arriving after
                    // that does nothing.
                    if (this@LiveLandSendGiftDialog.isAdded) {
                        // Redraws all items before the send starts; the long-press handler skips
                        // this step.
                        this@apply.notifyDataSetChanged()
                        val giftAnimView =
                            requireView().findViewById<GiftAnimView>(R.id.gift_anim_view_land)
                        this@LiveLandSendGiftDialog.sendGifts(
                            view = giftAnimView,
                            giftInfo,
                            giftAdapter.balance,
                            gCount = 1,
                            contentId,
                        ) {
                            // The callback receives the balance left after sending. The isAdded
                            // check is repeated because the send can finish after the dialog has
                            // closed.
                            this@LiveLandSendGiftDialog.balance = it
                            if (this@LiveLandSendGiftDialog.isAdded)
                                requireView().findViewById<TextView>(R.id.land_balance_text).text =
                                    "余额:$it"

                        }
                    }
                }
            })
            //设置礼物长按的处理事件
            longSendItemClickListener = (object : LiveLandSendGiftAdapter.OnSendItemClickListener {
                // Same flow as a tap: one gift, the current balance and contentId.
                override fun onClickSendItem(view: View, giftInfo: GiftInfoResult.GiftInfo) {
                    if (this@LiveLandSendGiftDialog.isAdded) {
                        val giftAnimView =
                            requireView().findViewById<GiftAnimView>(R.id.gift_anim_view_land)
                        this@LiveLandSendGiftDialog.sendGifts(
                            view = giftAnimView,
                            giftInfo,
                            giftAdapter.balance,
                            gCount = 1,
                            contentId,
                        ) {
                            this@LiveLandSendGiftDialog.balance = it
                            if (this@LiveLandSendGiftDialog.isAdded)
                                requireView().findViewById<TextView>(R.id.land_balance_text).text =
                                    "余额:$it"

                        }
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_live_land_send_gift, container, false)
        return rootView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // With no argument this calls the fragment's own dismiss(), not the dismiss property, so
        // rotating closes the dialog and onDismiss then runs.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss.invoke(true)
        // Only the first selected gift is reset. Its flags and count are cleared so the next
        // opening starts with nothing chosen.
        val select = giftInfoList.find { it.isSelect }
        if (select != null) {
            select.isReSelect = false
            select.isSelect = false
            select.sendGiftCount = 0
            dismissSendGift(contentId, contentType, select)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Reads the wallet again on each resume so the label shows the current balance, for
        // example after returning from another screen.
        getMyWallet {
            balance = it
            if (isAdded)
                requireView().findViewById<TextView>(R.id.land_balance_text).text =
                    "余额:${balance}"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val giftRecycler = requireView().findViewById<RecyclerView>(R.id.land_gift_recycler)
        giftRecycler.adapter = giftAdapter
        //根据服务器返回的礼物配置表显示
        if (giftInfoList.isNotEmpty()) {
            giftInfoList.firstOrNull()?.isSelect = true
            giftAdapter.setList(giftInfoList)
        } else
            requestGiftInfo {

                if (giftInfoList.isNotEmpty()) {
                    giftInfoList.firstOrNull()?.isSelect = true
                    giftAdapter.setList(giftInfoList)
                }
            }
        // When this event arrives, the recharge dialog opens, but only while the fragment is still
        // added.
        mEventManager.bindAction<Boolean>(this, "COIN_NOT_INSUFFICIENT") {
            if (this.isAdded) {
                showPayCoin()
            }
        }
        view.findViewById<RoundLinearLayout>(R.id.land_recharge).setOnClickListener {
            showPayCoin()
        }
    }

    //弹出充值提示框
    private fun showPayCoin() {
        activity?.let {
            // After the recharge page finishes, the balance is read back from the wallet;
            // payCoinCount is not added to it.
            it.showPayCoinDialog { isFinishRechargeCoinPager: Boolean, payCoinCount: Int ->
                if (isFinishRechargeCoinPager) {
                    // The wallet request is started on the UI thread. Its result is applied only
                    // if the dialog is still added.
                    runOnUiThread {
                        getMyWallet {
                            if (this@LiveLandSendGiftDialog.isAdded) {
                                this@LiveLandSendGiftDialog.balance = it
                                requireView().findViewById<TextView>(R.id.land_balance_text).text =
                                    "余额:${this@LiveLandSendGiftDialog.balance}"
                            }
                        }
                    }

                }

            }
        }

    }
}
