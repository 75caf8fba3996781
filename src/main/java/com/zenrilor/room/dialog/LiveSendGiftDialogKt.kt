/*
 * Loads the gift catalogue into a shared in-memory list, and opens a gift-sending dialog after a
 * login check. requestGiftInfo replaces giftInfoList's contents on each response that carries
 * data, and always reports back through its callback. showSendGiftDialog fetches the wallet, then
 * shows one of two dialog classes under the shared tag "SendGiftDialog".
 */
package com.zenrilor.room.dialog

import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.login.checkLogin
import com.zenrilor.wood.extensions.executeKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.model.chick.room.BroadcastDetailResult
import com.net.model.gift.GiftInfoResult
import com.net.model.gift.GiftListInfo
import com.net.network.gift.GiftListRequest

/**
 * Module-wide cache that any caller can read; it keeps its old contents when a response has no
 * data or the request fails.
 */
val giftInfoList = arrayListOf<GiftInfoResult.GiftInfo>()

/**
 *  请求礼物列表
 */
fun SpiceHolder.requestGiftInfo(back: (GiftListInfo?) -> Unit = {}) =
    executeKt(
        apiSpiceMgr,
        GiftListRequest(),
        { response ->
            response.data?.also {
                // Cleared before refilling so entries never pile up across calls; a null gifts
                // field leaves the list empty.
                giftInfoList.clear()
                giftInfoList.addAll(it.gifts ?: emptyList())
            }
            back.invoke(response.data)
        },
        { error ->
            back.invoke(null)
        })

/**
 *  显示发送礼物页面
 *  orientation 横屏或竖屏
 */
fun FragmentActivity.showSendGiftDialog(
    orientation: Int,
    contentType: Int,
    contentId: Int,
    type: Int = 0,
    theme: BroadcastDetailResult.LiveTheme? = null,
    dismiss: (Boolean) -> Unit = {}
) {
    checkLogin {
        if (!it) {
            return@checkLogin
        }
        // Only a MeiCustomBarActivity can supply the wallet, so any other activity shows nothing.
        val activity = this as? MeiCustomBarActivity ?: return@checkLogin
        activity.getMyWallet { myWallet ->
            if (activity.supportFragmentManager.findFragmentByTag("SendGiftDialog") == null) {
                // A value of 1 picks LiveSendGiftDialog, which also receives type and theme; any
                // other value picks LiveLandSendGiftDialog, which instead receives the dismiss
                // callback.
                if (orientation == 1) {
                    // 竖屏礼物界面
                    LiveSendGiftDialog().also {
                        it.contentId = contentId
                        it.type = type
                        it.contentType = contentType
                        it.balance = myWallet
                        it.theme = theme
                    }.show(activity.supportFragmentManager, "SendGiftDialog")
                } else {
                    //横屏
                    LiveLandSendGiftDialog().also {
                        it.contentId = contentId
                        it.balance = myWallet
                        it.contentType = contentType
                        it.dismiss = dismiss
                    }.show(activity.supportFragmentManager, "SendGiftDialog")
                }
            }

        }

    }
}
