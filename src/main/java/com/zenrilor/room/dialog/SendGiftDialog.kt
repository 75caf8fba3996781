/*
 * Abstract gift-sheet base that holds the chosen gift and the previous GiftAnimView, and returns 0
 * from getBackgroundAlpha.
 */
package com.zenrilor.room.dialog

import com.zenrilor.room.view.gift.GiftAnimView
import com.zenrilor.wood.ui.CustomBottomDialogFragment
import com.net.model.gift.GiftInfoResult

abstract class SendGiftDialog : CustomBottomDialogFragment() {

    var mGiftInfo: GiftInfoResult.GiftInfo? = null

    var mPreAnimView : GiftAnimView? = null //以前的礼物动画弹框

    override fun getBackgroundAlpha(): Float {
        return 0f
    }


}
