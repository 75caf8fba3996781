/*
 * Extensions on SendGiftDialog group repeated taps on one gift into a single send request. Each
 * tap starts the tapped GiftAnimView's animation and reports an estimated balance at once. It also
 * registers a callback that sends the accumulated count when the animation reports back.
 * mPreAnimView and mGiftInfo hold the batch in progress and are cleared once that send reports a
 * balance. sendGift then either broadcasts a room message with the server's wallet balance or
 * reloads the balance through getMyWallet.
 */
package com.zenrilor.room.dialog

import com.zenletor.im.custom.CustomBaseData
import com.zenletor.im.custom.CustomType
import com.zenletor.im.custom.chick.SendGiftData
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.init.spiceHolder
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.room.manager.liveSendCustomMsg3
import com.zenrilor.room.view.gift.GiftAnimView
import com.zenrilor.wood.extensions.executeToastKt
import com.net.MeiUser
import com.net.model.gift.GiftInfoResult.GiftInfo
import com.net.network.chick.pay.MyWalletRequest
import com.net.network.gift.GiftSendRequest

/**
 * Sends whatever count the current animation has built up as one request; with no animation or a
 * zero count nothing is sent.
 */
fun SendGiftDialog.dismissSendGift(contentId: Int, contentType: Int = 1, giftInfo: GiftInfo) {

    val count = mPreAnimView?.count ?: 0
    if (count > 0) {
        sendGift(contentId, contentType, giftInfo, count)
    }

}

/**
 * 去赠送礼物
 */
fun SendGiftDialog.sendGifts(view: GiftAnimView, giftInfo: GiftInfo, balance: Int = 0, gCount: Int = 1, contentId: Int, contentType: Int = 1, dialogBack: (Int) -> Unit = {}) {
    // Example: coin 10, gCount 3 and balance 25 gives 30 > 25, so this branch runs, but any count
    // already built up is still sent before the animation is cancelled.
    if (balance < (giftInfo.coin * gCount)) {
        UIToast.toast("菠萝币余额不足")
        val count = mPreAnimView?.count ?: 0
        if (count > 0) {
            sendGift(contentId, contentType, giftInfo, count) {
                dialogBack(it)
            }
            mPreAnimView?.cancelAnim()
        }
    } else {
        // Starts or continues the batch on this view; e.g. balance 100, coin 10, gCount 1 reports
        // 90 before the server confirms.
        if (mPreAnimView == null || mGiftInfo == null || mGiftInfo!!.giftId == giftInfo.giftId) {
            view.startAnim(gCount * 1)
            dialogBack(balance - (giftInfo.coin * gCount))
            mPreAnimView = view
            mGiftInfo = giftInfo
            // The count passed here is the final total for the batch, which goes out in one
            // request.
            mPreAnimView?.setBackResult { count ->
                sendGift(contentId, contentType, giftInfo, count) {
                    dialogBack(it)
                    mPreAnimView = null
                    mGiftInfo = null
                }
            }
        } else {
            // 切换了礼物：先把上一个礼物累计的数量送出，再开始新礼物的动画
            val count = mPreAnimView?.count ?: 0
            // Another gift was tapped mid-batch; this only acts when the earlier animation holds a
            // nonzero count.
            if (count > 0) {
                mGiftInfo?.also { old ->
                    sendGift(contentId, contentType, old, count) {
                        dialogBack(it)
                    }
                    dialogBack(balance - (giftInfo.coin * gCount))
                    // Resets the view so the new gift's batch starts from zero.
                    view.count = 0
                    view.startAnim(gCount * 1)
                    mPreAnimView = view
                    mGiftInfo = giftInfo
                    mPreAnimView?.setBackResult { c ->
                        sendGift(contentId, contentType, giftInfo, c) {
                            dialogBack(it)
                            mPreAnimView = null
                            mGiftInfo = null
                        }
                    }
                }
            }
        }
    }
}

/**
 * 赠送礼物
 */
fun sendGift(contentId: Int, contentType: Int = 1, giftInfo: GiftInfo, giftSendCount: Int = 1, back: (Int) -> Unit = {}) {
    spiceHolder().apiSpiceMgr.executeToastKt(GiftSendRequest(giftInfo.giftId, contentId, giftSendCount, contentType), success = {
        // 成功时用返回的钱包余额回调，失败时重新查询钱包
        if (it.isSuccess) {
            // The server's wallet balance replaces the local estimate reported while animating.
            it?.data?.wallet?.also { wallet ->
                back.invoke(wallet.balance)
            }
            // Sender profile and gift details go into a custom sendGift message for the room whose
            // id is contentId as a string.
            val custom: CustomBaseData<SendGiftData> = SendGiftData.Result().apply {
                type = CustomType.sendGift
                data = SendGiftData().apply {
                    roomId = contentId.toString()
                    senderName = MeiUser.getSharedUser().nickname ?: ""
                    senderAvatar = MeiUser.getSharedUser().avatar ?: ""
                    senderGender = MeiUser.getSharedUser().gender
                    giftId = giftInfo.giftId
                    giftName = giftInfo.name ?: ""
                    giftImage = giftInfo.picRaw ?: ""
                    giftEffect = giftInfo.giftEffect ?: ""
                    count = giftSendCount
                }
            }
            liveSendCustomMsg3(contentId.toString(), custom = custom)
        } else {

            // Fetches the real balance so the dialog does not keep the estimate.
            spiceHolder().getMyWallet { back.invoke(it) }
        }
    }, error = {
        spiceHolder().getMyWallet { back.invoke(it) }
    })
}

/**
 * A missing balance is reported as 0; no error handler is given, so back is not called when this
 * request fails.
 */
fun SpiceHolder.getMyWallet(back: (Int) -> Unit) {
    apiSpiceMgr.executeToastKt(MyWalletRequest(), success = {
        back.invoke(it.data?.balance ?: 0)
    })
}
