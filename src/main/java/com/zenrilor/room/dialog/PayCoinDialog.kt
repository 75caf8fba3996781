package com.zenrilor.room.dialog

import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialogLauncher

fun FragmentActivity.showPayCoinDialog(
    result: (action: Boolean, type: Int) -> Unit = { _, _ -> })
{
    PayCoinDialog().also {
        it.result = result
    }.show(this.supportFragmentManager, "PayCoinDialog")
}


fun FragmentActivity.showPayFailureDialog() {
    NormalDialogLauncher.newInstance().showDialog(
        this,
        DialogData(content = "支付失败，请重试\n 如遇异常请联系客服", left = "联系客服", right = "确定"),
        callback = {
            if (it == 0) {
                // Only the left button (index 0) opens contact service, with the configured phone
                // appended to the link.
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
 * Codes other than WE_CHAT_PAY and ALI_PAY fall back to 21, the same as WE_CHAT_PAY.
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
