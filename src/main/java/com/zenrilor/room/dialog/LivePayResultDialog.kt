/*
 * Shows a bottom dialog with the outcome of a payment and, when an order serial number is given,
 * polls the server for that order's pay status first. onViewCreated either schedules the first
 * poll or renders the result the caller supplied. Each poll reschedules itself three seconds later
 * until the status matches or the retry counter runs out. After that, initView renders the outcome
 * and dismissRunnable closes the dialog three seconds later and reports to back. isSuccess,
 * orderId and count carry state across these steps.
 */
package com.zenrilor.room.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.string.getInt
import com.zenrilor.widget.choince.ChoiceView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.CustomBottomDialogFragment
import com.net.network.chick.pay.OrderPayStatusRequest

class LivePayResultDialog : CustomBottomDialogFragment()
{
    /**
     * Passed to back; overwritten from the pay-status response when a poll succeeds.
     */
    var orderId: Int = 0
    /**
     * When non-empty the dialog polls the server; when empty it shows isSuccess as given without
     * any request.
     */
    var orderSn: String = ""
    var back: (Boolean, Int) -> Unit = { isSuccess, orderId -> }
    /**
     * Set by the caller for the non-polling path and by getResult once polling ends; it also
     * decides whether the back button may close the dialog.
     */
    var isSuccess = false
    /**
     * Counts poll requests through the finally callback and is compared with 3 to stop retrying;
     * reset in onViewCreated so a recreated view starts over.
     */
    var count = 0

    override fun onSetInflaterLayout(): Int
    {
        return R.layout.dialog_live_pay_result
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Back press only shows a toast and never closes the dialog, so the user cannot leave
        // while the result is pending.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed()
            {
                UIToast.toast("正在查询支付结果，请稍后")
            }
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Drops pending runnables so neither a poll nor initView's requireView calls run after the
        // view is gone.
        view?.removeCallbacks(dismissRunnable)
        view?.removeCallbacks(getResultRunnable)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        count = 0

        view.findViewById<ChoiceView>(R.id.back_choice).setOnClickListener {
            // Closing is allowed only after success; otherwise the dialog waits for
            // dismissRunnable.
            if (isSuccess)
            {
                dismissAllowingStateLoss()
            }
            else
            {
                UIToast.toast("正在查询支付结果，请稍后")
            }
        }
        if (orderSn.isNotEmpty())
        {
            view.findViewById<TextView>(R.id.pay_result_text).text = "正在查询支付结果，请稍后..."
            // The first poll starts after 3 s, and getResult takes care of rescheduling.
            view.postDelayed(getResultRunnable, 3000)
        }
        else
        {
            // Non-polling path: render the caller's isSuccess and close after 3 s.
            initView()
            view.postDelayed(dismissRunnable, 3000)
        }


    }

    private val dismissRunnable = Runnable {
        dismiss()
        back(isSuccess, orderId)
    }

    /**
     * Sends one OrderPayStatusRequest for orderSn. A successful body with payStatus equal to 2
     * marks success, takes orderId from data with 0 passed to getInt as default, renders and
     * schedules dismissal. Any other response or an error retries in 3 s while count is below 3,
     * else renders failure and schedules dismissal.
     */
    private fun getResult()
    {
        getApiSpiceMgr().executeToastKt(
            request = OrderPayStatusRequest(orderSn),
            success = {
                if (it.isSuccess && it.data?.payStatus == 2)
                {
                    // Removing before any post keeps at most one poll pending.
                    view?.removeCallbacks(getResultRunnable)
                    orderId = it.data?.orderId.getInt(0)
                    isSuccess = true
                    initView()
                    view?.postDelayed(dismissRunnable, 3000)
                }
                else
                {
                    if (count < 3)
                    {
                        view?.removeCallbacks(getResultRunnable)
                        view?.postDelayed(getResultRunnable, 3000)
                    }
                    else
                    {
                        view?.removeCallbacks(getResultRunnable)
                        isSuccess = false
                        initView()
                        view?.postDelayed(dismissRunnable, 3000)
                    }
                }
            },
            error = {
                if (count < 3)
                {
                    view?.removeCallbacks(getResultRunnable)
                    view?.postDelayed(getResultRunnable, 3000)
                }
                else
                {
                    view?.removeCallbacks(getResultRunnable)
                    isSuccess = false
                    initView()
                    view?.postDelayed(dismissRunnable, 3000)
                }
            },
            finally = {

                count++
            }
        )
    }

    private val getResultRunnable = Runnable {
        getResult()
    }

    @SuppressLint("SetTextI18n")
    private fun initView()
    {
        if (isSuccess)
        {
            postAction("broadcast_pay_success")
        }
        requireView().findViewById<ImageView>(R.id.icon_pay_result)
            .setBackgroundResource(if (isSuccess) R.drawable.icon_pay_success else R.drawable.icon_pay_fail)
        requireView().findViewById<TextView>(R.id.pay_result_text).text =
            if (isSuccess) "支付成功" else "支付失败"
        requireView().findViewById<TextView>(R.id.pay_result_hint).text =
            if (isSuccess) "3s后返回直播界面" else "请重试或选择其它支付方式"
    }

    override fun dismiss()
    {
        super.dismiss()
        if (!isSuccess)
        {
            back(true, orderId)
        }
    }
}
