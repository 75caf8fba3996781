/*
 * Builds the small popups used inside a live room: an embeddable report view, a login prompt, a
 * ranking-help dialog, a report popup anchored to a view, and a standalone report dialog. Each one
 * inflates a layout, fills its text fields from the arguments and wires click listeners. It then
 * either shows the result through NormalDialogLauncher or CommonPopupWindow, or returns the view
 * to the caller. Report taps send AppReportRequest through apiSpiceMgr only when the receiver is a
 * SpiceHolder, and a successful response toasts the returned tips, or empty text if there are
 * none.
 */
package com.zenrilor.room.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialogLauncher
import com.zenrilor.wood.extensions.executeToastKt
import com.net.model.chick.room.GetRankingListResult
import com.net.model.user.UserInfoBase
import com.net.network.chick.room.AppReportRequest

/**
 *@Description： 直播房间里的弹窗小工具
 */

//房间举报弹窗
fun Context.getReportLandView(senderId: Int, msgContent: String,back: () -> Unit): View {
    // The inflated layout is wrapped in a new FrameLayout and returned; nothing is shown here, so
    // the caller must attach the view itself.
    val frameLayout = FrameLayout(this)
    val reportView = frameLayout.layoutInflaterKt(R.layout.layout_report_land_dialog)
    val contentText=reportView.findViewById<TextView>(com.polo.ibrolive.R.id.msg_content)
    contentText.text=msgContent
    val reportBtn=reportView.findViewById<TextView>(com.polo.ibrolive.R.id.report_btn)
    // Only the error path calls back; success just toasts and the view stays in place. If this
    // Context is not a SpiceHolder, no request is sent and back never runs.
    reportBtn.setOnClickListener {
        (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(
            AppReportRequest(senderId,msgContent),
            success = {response->
                if(response.isSuccess()){
                    UIToast.toast(response.data?.tips?:"")
                }
            },
            error = {
                back.invoke()
            }
        )
    }
    frameLayout.addView(reportView)
    return frameLayout
}

//未登录提示彈窗
fun FragmentActivity.showPromptLoginDialog(
    content:String, topBtn:String=Cxt.getStr(R.string.say_later), bottomBtn:String=Cxt.getStr(R.string.immediate_login),
    back:(which:Int)->Unit={}){
    // The click listeners below capture this dialog before showDialog is called, and they can only
    // fire once it is shown.
    var dialog = NormalDialogLauncher.newInstance()

    val vi = layoutInflaterKt(R.layout.layout_prompt_login_dialog)

    val tv=vi.findViewById<TextView>(R.id.content_hint)
    tv.text=content

    val sLater=vi.findViewById<TextView>(R.id.say_later)
    sLater.text=topBtn
    // back receives 0 for the top button and 1 for the bottom one. Both dismiss first, allowing
    // state loss, so a tap after the activity's state is saved does not throw.
    sLater.setOnClickListener {
        dialog.dismissAllowingStateLoss()
        back.invoke(0)
    }

    val iLogin=vi.findViewById<TextView>(R.id.immediate_login)
    iLogin.text=bottomBtn
    iLogin.setOnClickListener {
        dialog.dismissAllowingStateLoss()
        back.invoke(1)
    }

    val dialogData = DialogData(
        view = vi,
    )


    dialog.showDialog(this,
        dialogData = dialogData,
        callBack = {

        })

}

fun FragmentActivity.showRankingHelp(rules: GetRankingListResult.Rules?){
    var dialog = NormalDialogLauncher.newInstance()
    val vi = layoutInflaterKt(R.layout.dialog_live_ranking_help)

    val toutils=vi.findViewById<TextView>(com.polo.ibrolive.R.id.title_tv)
    // Null rules or null fields leave the text empty.
    toutils.text=rules?.title?:""

    val conut=vi.findViewById<TextView>(R.id.content_tv)
    conut.text=rules?.content?:""

    val close=vi.findViewById<View>(R.id.close_help)
    close.setOnClickListener {
        dialog.dismiss()
    }
    // On dismiss, full-screen mode with a hidden navigation bar is applied to this activity again.
    dialog.showDialog(this,
        dialogData = DialogData(
            view = vi,
        ),
        dismiss ={
            ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        }
    )

}

//举报信息弹框
fun FragmentActivity.showReportDialog(
    user: UserInfoBase,msgContent:String,viewTarget: View,back: (() -> Unit)?=null
){
    val view = layoutInflaterKt(R.layout.pop_report_layout)

    val p = CommonPopupWindow.Builder(this)
        .setView(view)
        .create()

    // back runs on every dismiss, including the one that follows a report tap.
    p.setOnDismissListener {
        back?.invoke()
    }
    // Offsets convert dp to px: at density 3, xOff is 360 px and yOff is -(target height + 75).
    val xOff=(120 * resources.displayMetrics.density).toInt()
    val yOff= -(viewTarget.height+ (25 * resources.displayMetrics.density ).toInt())
    p.showAsDropDown(viewTarget,xOff,yOff, Gravity.TOP)


    view.findViewById<TextView>(R.id.card_to_report).setOnClickListener {
        (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(
            AppReportRequest(user.userId,msgContent),
            success = {response->
                if(response.isSuccess()){
                    UIToast.toast(response.data?.tips?:"")
                }

            },
        )
        // The popup closes right after the request is queued, whatever the response turns out to
        // be.
        p.dismiss()
    }


}




//看直播视频单独举报信息弹框框
fun FragmentActivity.showReportLandDialog(
    senderId: Int, msgContent: String){
    val dialog = NormalDialogLauncher.newInstance()
    val view = layoutInflaterKt(R.layout.layout_report_land_dialog)
    val contentText=view.findViewById<TextView>(com.polo.ibrolive.R.id.msg_content)
    contentText.text=msgContent
    val reportBtn=view.findViewById<TextView>(com.polo.ibrolive.R.id.report_btn)
    reportBtn.setOnClickListener {
        // This dialog closes before the request is sent, unlike the embeddable report view, which
        // stays on screen.
        dialog.dismissAllowingStateLoss()
        (this as? SpiceHolder)?.apiSpiceMgr?.executeToastKt(
            AppReportRequest(senderId,msgContent),
            success = {response->
                if(response.isSuccess()){
                    UIToast.toast(response.data?.tips?:"")
                }
            },
        )
    }


    dialog.showDialog(this,
        dialogData = DialogData(view = view),
        callBack = {

        })
}
