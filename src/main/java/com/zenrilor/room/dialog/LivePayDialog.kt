/*
 * Shows a bottom-sheet payment dialog where the user picks one of two payment methods, creates an
 * order on the server, hands it to PayManager and then polls the server for the order's pay
 * status. onViewCreated wires the views and preselects method 1. The go_pay button sends
 * OrderBuyBroadcastRequest and passes the returned order to PayManager.performPay. On SDK success,
 * requestPayResult queries the status on a delayed, repeating chain. requestCount is shared state:
 * the SDK success handler resets it, and each query increments it until the chain stops. Outcomes
 * are reported through back as a success flag plus an order id.
 */
package com.zenrilor.room.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.text.buildSpannedString
import com.zenletor.PayManager
import com.zenletor.connect.PayCallBack
import com.zenletor.model.PayFailure
import com.zenletor.model.PaySuccess
import com.zenletor.model.order.Order
import com.zenrilor.dialog.hideLoadingDialog
import com.zenrilor.dialog.showLoadingDialog
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.runDelayedOnUiThread
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.widget.choince.ChoiceView
import com.zenrilor.widget.gradient.GradientTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.appendLink
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomBottomDialogFragment
import com.net.model.chick.pay.OrderBuyBroadcastResult
import com.net.model.chick.pay.OrderPayStatusResult
import com.net.network.chick.pay.OrderBuyBroadcastRequest
import com.net.network.chick.pay.OrderPayStatusRequest

class LivePayDialog :  CustomBottomDialogFragment() {

    /**
     * Shown divided by 100 in initView, so it is held in hundredths of the displayed amount.
     */
    var pineapplePrice=0 //菠萝金额
    var contentType=0 //支付内容类型
    var contentId=0  //支付资源的id

    /**
     * Starts at 0 so that the first switchPayType(1) from onViewCreated passes its equality check
     * and ticks a checkbox.
     */
    private var selectType = 0     //支付类型 0 默认,1 微信 ,2 支付宝

    /**
     * Receives -1 when order creation is rejected, 0 when the payment SDK fails, and otherwise the
     * id from the pay status query.
     */
    var back:(Boolean,Int)->Unit={_,_->} //是否成功、订单id
    /**
     * Reset to 0 before polling starts; requestPayResult compares it with 5 to end the chain.
     */
    var requestCount=1 //查询支付结果的次数 ，2000ms执行一次

    private fun initEvent() {
        requireView().findViewById<ChoiceView>(R.id.back_choice).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Checkbox clicks are forwarded to the label, so both go through the same switchPayType
        // call.
        requireView().findViewById<CheckBox>(R.id.we_chat_pay_cb).setOnClickListener {
            requireView().findViewById<TextView>(R.id.wechat_pay).performClick()
        }
        requireView().findViewById<TextView>(R.id.wechat_pay).setOnClickListener {
            switchPayType(1) //0 默认,1 微信 ,2 支付宝
        }

        requireView().findViewById<CheckBox>(R.id.ali_pay_cb).setOnClickListener {
            requireView().findViewById<TextView>(R.id.ali_pay).performClick()
        }
        requireView().findViewById<TextView>(R.id.ali_pay).setOnClickListener {
            switchPayType(2) //0 默认,1 微信 ,2 支付宝
        }


        requireView().findViewById<GradientTextView>(R.id.go_pay).setOnClickListener {
            // Maps the selection to the openType sent with the order request; any other value
            // falls through to 41.
            val openType = when (selectType) {
                1 -> 21
                2 -> 31
                else -> 41
            }
            apiSpiceMgr.executeKt(
                    OrderBuyBroadcastRequest(openType, contentType, contentId),
                    success = { response: OrderBuyBroadcastResult.Response ->
                        if (response.isSuccess&&response.data!=null) {
                            // The same selection picks the payMethod used to take the order from
                            // the response and to run PayManager; if getOrder returns null,
                            // nothing further happens and back is not called.
                            val payMethod = if (selectType == 1) 1024 else 2048
                            (response.data.getOrder(payMethod))?.let { order ->
                                PayManager.performPay(activity, payMethod, order, object : PayCallBack {
                                    override fun onFailure(failure: PayFailure?) {
                                        UIToast.toast(failure?.err_msg ?: "")
                                        back(false,0)
                                    }

                                    override fun onSuccess(success: PaySuccess?) {
                                        // Must be reset before polling so the count toward 5
                                        // starts fresh for this payment.
                                        requestCount=0
                                        this@LivePayDialog.activity?.showLoadingDialog("验证支付结果中")
                                        requestPayResult(order){isSuccess,orderId->
                                            this@LivePayDialog.activity?.hideLoadingDialog()
                                            // The dialog closes once polling reaches a verdict,
                                            // before back runs.
                                            dismiss()
                                            if(isSuccess){
                                                UIToast.toast("支付成功！")
                                                back(true,orderId)
                                            }else{
                                                back(false,orderId)
                                                activity?.showPayFailureDialog()
                                            }
                                        }
                                    }
                                })
                            }

                        } else {
                            // The server rejected the order request, so -1 is reported and the
                            // dialog closes.
                            UIToast.toast(response.errMsg)
                            back(false,-1)
                            dismiss()
                        }
                    })
        }
    }




    private fun initView() {

        //加粗
        requireView().findViewById<TextView>(R.id.title).paint.isFakeBoldText=true
        requireView().findViewById<TextView>(R.id.pay_type_text).paint.isFakeBoldText=true
        requireView().findViewById<TextView>(R.id.exchange_rate_text).paint.isFakeBoldText=true
        // Example: pineapplePrice 650 renders as ¥6.5 and 600 as ¥6.0, since the float is appended
        // as it is formatted.
        requireView().findViewById<TextView>(R.id.exchange_rate_text).text= buildSpannedString {

            appendLink("¥", color =Cxt.getColor(R.color.color_333333))
            appendLink("${pineapplePrice/100f}", color =Cxt.getColor(R.color.color_333333))

        }

    }

    override fun onSetInflaterLayout(): Int {
        return R.layout.dialog_live_pay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initEvent()
        switchPayType(1)
    }

    /**
     *
     * @param payMethod Int 0 默认,1 微信 ,2 支付宝
     */
    private fun switchPayType(payMethod:Int) {
        // Choosing the method that is already selected does nothing, so the checkboxes are only
        // rewritten on a real change.
        if(selectType!=payMethod) {
            selectType = payMethod
            when (selectType) {
                1 -> {
                    requireView().findViewById<CheckBox>(R.id.we_chat_pay_cb).isChecked = true
                    requireView().findViewById<CheckBox>(R.id.ali_pay_cb).isChecked = false
                }
                2 -> {
                    requireView().findViewById<CheckBox>(R.id.we_chat_pay_cb).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.ali_pay_cb).isChecked = true
                }

            }
        }

    }


    /**
     * 延迟2000ms查询订单支付状态，未成功时继续查询，直到第5次
     * @param order 待查询的订单
     * @param back 是否成功、订单id
     */
     internal    fun requestPayResult(order:Order,back:(Boolean,Int)->Unit={_,_->}) {
            // Each attempt waits 2000ms before querying, so queries are at least two seconds
            // apart.
            runDelayedOnUiThread(2000) {
                apiSpiceMgr.executeToastKt(OrderPayStatusRequest(order.orderSn),
                    success = {response: OrderPayStatusResult.Response ->
                        if (response.data?.payStatus == 2) {
                            back(true, response.data.orderId.getInt(0))
                        } else {
                            // Any other status, or null data, schedules another query unless
                            // requestCount has reached 5, in which case failure is reported with
                            // the parsed id or 0.
                            if (requestCount == 5) {
                                back(false, response.data?.orderId?.getInt(0) ?: 0)
                            } else {
                                requestPayResult(order, back)
                            }
                        }
                    }, error = {
                        if (requestCount == 5) {
                            back(false, 0)
                        } else {
                            requestPayResult(order, back)
                        }
                    },finally={
                        requestCount++
                    })
            }
    }

    /**
     * Any configuration change, such as a rotation, closes the dialog instead of keeping it open.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }
}
