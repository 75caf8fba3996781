/*
 * Two entry points for sharing live-room content from a ShareInfo. showLivingLandSharePopWindow
 * builds a popup anchored to a view and returns it. showLivingShareDialog checks login and opens
 * LiveShareDialog under a fixed tag. Both copy title, subTitle, image and url into a ShareData and
 * pass choice code 101 or 102 to ShareManager.
 */
package com.zenrilor.room.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.share.ShareData
import com.zenrilor.wood.dialog.share.ShareManager
import com.net.model.chick.room.ShareInfo

/**
 *  弹出分享
 */
fun FragmentActivity.showLivingLandSharePopWindow(
    viewTarget: View, shareInfo: ShareInfo?
) =
    layoutInflaterKt(R.layout.pop_live_share)
        .let {
            // Width is 200 dp converted to pixels, e.g. 600 px at density 3.0, while the height
            // fills the parent.
            val popWindow: PopupWindow = CommonPopupWindow.Builder(this)
                .setWidthAndHeight(
                    (200 * resources.displayMetrics.density).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                .setOutsideTouchable(true)
                .setView(it).create()
            // Not focusable, so the popup does not take input focus from the activity; with
            // clipping disabled it may extend past the screen edges.
            popWindow.isFocusable = false
            popWindow.isClippingEnabled = false
            popWindow.showAsDropDown(viewTarget, 0, 0, Gravity.RIGHT)
            popWindow.setOnDismissListener {
                // Hides the system bars again after every dismissal, whether it comes from a
                // button or from an outside touch.
                ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
            }
            it.findViewById<TextView>(com.polo.ibrolive.R.id.share_dialog_we_chat).also {
                it.setOnClickListener {
                    popWindow.dismiss()
                    // With a null shareInfo the click only closes the popup.
                    shareInfo?.also {
                        ShareManager.getInstance().handleShareChoice(
                            this, 101, ShareData(
                                shareInfo.title,
                                shareInfo.subTitle,
                                shareInfo.image,
                                shareInfo.url
                            )
                        )
                    }
                }
            }
            it.findViewById<TextView>(com.polo.ibrolive.R.id.share_dialog_friend).also {
                it.setOnClickListener {
                    popWindow.dismiss()
                    shareInfo?.also {
                        ShareManager.getInstance().handleShareChoice(
                            this, 102, ShareData(
                                shareInfo.title,
                                shareInfo.subTitle,
                                shareInfo.image,
                                shareInfo.url
                            )
                        )
                    }
                }
            }
            // Returned so the caller can keep a handle to dismiss it later.
            popWindow
        }

/**
 * 显示分享弹出框
 */
fun FragmentActivity.showLivingShareDialog(
    shareInfo: ShareInfo?, @ColorInt theme: Int = Cxt.getColor(
        android.R.color.white
    )
) {
    // A null shareInfo returns here, before checkLogin is ever reached.
    shareInfo ?: return
    checkLogin {
        if (!it) {
            return@checkLogin
        }
        val temp = supportFragmentManager.findFragmentByTag("showLivingShareDialog")
        // An existing fragment with this tag blocks a second sheet, so repeated taps do not stack
        // dialogs.
        if (temp == null) {
            LiveShareDialog().also { dialog ->
                dialog.themes = theme
                dialog.shareData = ShareData(
                    shareInfo.title, shareInfo.subTitle, shareInfo.image, shareInfo.url
                )
                dialog.show(supportFragmentManager, "showLivingShareDialog")
            }
        }
    }
}
