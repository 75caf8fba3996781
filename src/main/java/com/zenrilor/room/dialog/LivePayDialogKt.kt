/*
 * Creates a LivePayDialog, sets its price, content type, content id and result callback, and shows
 * it under the tag LivePayDialog.
 */
package com.zenrilor.room.dialog

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.showLivePayDialog(pineapplePrice:Int, contentType:Int, contentId:Int, back:(Boolean, Int)->Unit={_,_->}){
    LivePayDialog().apply {
        this.pineapplePrice=pineapplePrice
        this.contentType=contentType
        this.contentId=contentId
        this.back=back
    }.show(supportFragmentManager,"LivePayDialog")
}
