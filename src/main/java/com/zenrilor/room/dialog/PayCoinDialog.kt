/*
 * Runs the coin recharge flow. The sheet loads the products and preselects the first, keeps a
 * single selected coin and a WeChat or Alipay choice, and on pay creates a server order. It then
 * hands that order to PayManager. A client-side success is checked again with
 * OrderPayStatusRequest before result reports true. Other helpers map the selection to the
 * server's pay-type code and show a failure dialog with a contact-service link.
 */
package com.zenrilor.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenletor.PayManager
import com.zenletor.connect.PayCallBack
import com.zenletor.model.PayFailure
import com.zenletor.model.PaySuccess
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.adapter.CoinListAdapter
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.NormalDialogLauncher
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomBottomDialogFragment
import com.net.network.chick.pay.CoinListRequest
import com.net.network.chick.pay.OrderPayStatusRequest
import com.net.network.chick.pay.ProductCreateRequest

fun FragmentActivity.showPayCoinDialog(
    result: (action: Boolean, type: Int) -> Unit = { _, _ -> })
{
    // result is assigned before show() so every later pay outcome reaches the caller.
    PayCoinDialog().also {
        it.result = result
    }.show(this.supportFragmentManager, "PayCoinDialog")
}


fun FragmentActivity.showPayFailureDialog() {
    // Only callback value 0 opens the contact link, built from contactPhone in the preload config;
    // any other value just closes the dialog.
    NormalDialogLauncher.newInstance().showDialog(
        this,
        DialogData(content = "支付失败，请重试\n 如遇异常请联系客服", left = "联系客服", right = "确定"),
        callBack = {
            if (it == 0) {
                val urlBuilder = StringBuilder().apply {
                    append("ibro://contact_service?phone_number=")
                    append(getPreloadConfig().contactPhone)
                }
                Nav.toAmanLink(this, urlBuilder.toString())
            }
        }
    )
}


/**
 * Turns the local selection into the code sent with ProductCreateRequest. ALI_PAY (1) gives 31,
 * and WE_CHAT_PAY or any unknown value gives 21.
 */
fun Int.getPayType(): Int {
    return when (this) {
        WE_CHAT_PAY -> 21//微信支付
        ALI_PAY -> 31//支付宝支付
        else -> 21//微信支付
    }
}

const val WE_CHAT_PAY = 0
const val ALI_PAY = 1

/**
 * Recharge sheet: the coin products, WeChat or Alipay, then ProductCreateRequest and the pay wrapper.
 * result gets true only when the server reports the order paid.
 */
class PayCoinDialog : CustomBottomDialogFragment() {

    var result: (action: Boolean, type: Int) -> Unit = { _, _ -> }

    /**
     * Starts as WE_CHAT_PAY, matching the selectPayType call in onViewCreated.
     */
    private var payType = WE_CHAT_PAY
    private val coinAdapter = CoinListAdapter(mutableListOf())

    override fun onSetInflaterLayout(): Int = R.layout.dialog_pay_coin

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.coin_recycler).adapter = coinAdapter
        // Keeps a single selection: a tap sets isSelected only on the tapped position and clears
        // all the others, then redraws the whole list.
        coinAdapter.setOnItemClickListener { _, _, position ->
            coinAdapter.data.forEachIndexed { i, coin -> coin.isSelected = i == position }
            coinAdapter.notifyDataSetChanged()
        }
        view.findViewById<CheckBox>(R.id.we_chat_pay_cb).setOnClickListener { selectPayType(WE_CHAT_PAY) }
        view.findViewById<CheckBox>(R.id.ali_pay_cb).setOnClickListener { selectPayType(ALI_PAY) }
        view.findViewById<TextView>(R.id.go_pay).setOnClickListener { pay() }
        // Runs after the view exists, so requireView inside selectPayType does not throw.
        selectPayType(WE_CHAT_PAY)
        // Preselecting the first product lets pay() work without a tap. An empty or missing list
        // leaves nothing selected, so pay() returns at once.
        apiSpiceMgr.executeToastKt(CoinListRequest(), success = {
            val coins = it.data?.products ?: emptyList()
            coins.firstOrNull()?.isSelected = true
            coinAdapter.setList(coins)
        })
    }

    private fun selectPayType(type: Int) {
        payType = type
        requireView().findViewById<CheckBox>(R.id.we_chat_pay_cb).isChecked = type == WE_CHAT_PAY
        requireView().findViewById<CheckBox>(R.id.ali_pay_cb).isChecked = type == ALI_PAY
    }

    private fun pay() {
        // With no coin selected, the tap does nothing and result is not called.
        val coin = coinAdapter.data.firstOrNull { it.isSelected } ?: return
        // payMethod and the server code both come from payType, so the order and the client
        // payment use the same channel.
        val payMethod = if (payType == WE_CHAT_PAY) PayManager.WECHAT else PayManager.ALIPAY
        // When the response is not a success, or has no order for payMethod, the flow stops
        // silently without calling result.
        apiSpiceMgr.executeToastKt(ProductCreateRequest(payType.getPayType(), coin.productId), success = { response ->
            val order = if (response.isSuccess) response.data?.getOrder(payMethod) else null
            order ?: return@executeToastKt
            PayManager.performPay(activity, payMethod, order, object : PayCallBack {
                // A null failure or message shows an empty toast, and result still reports false.
                override fun onFailure(failure: PayFailure?) {
                    UIToast.toast(failure?.err_msg ?: "")
                    result(false, payType)
                }

                // The dialog closes only when the status check reports payStatus 2. Otherwise
                // result gets false and the failure dialog is shown.
                override fun onSuccess(success: PaySuccess?) {
                    // Only the server's order status counts as paid.
                    apiSpiceMgr.executeToastKt(OrderPayStatusRequest(order.orderSn), success = {
                        val paid = it.data?.payStatus == 2
                        result(paid, payType)
                        if (paid) dismissAllowingStateLoss() else activity?.showPayFailureDialog()
                    })
                }
            })
        })
    }
}
