/*
 * Builds the live room's "more" menu in two forms from the same pop_live_more_function layout: a
 * dropdown PopupWindow anchored to a view, and a bottom sheet fragment styled white or black. Both
 * read the optional BroadcastDetailResult to decide which interactive items appear, and their taps
 * launch the invitation screen, the sign-in dialog or CastScreenActivity, or report an action
 * string to the caller's callback. The popup sets everything up at once from its arguments, while
 * the sheet reads fields that must be assigned before show().
 */
package com.zenrilor.room.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.weight.popup.CommonPopupWindow
import com.zenrilor.dialog.showSignInDialog
import com.zenrilor.orc.dialog.BottomDialogFragment
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.date.formatDateToPattern
import com.zenrilor.room.CastScreenActivity
import com.zenrilor.room.liveroom.InvitationActivityLauncher
import com.zenrilor.wood.R
import com.net.model.chick.room.BroadcastDetailResult
import kotlinx.android.synthetic.main.pop_live_more_function.view.*

const val CLICK_CLARITY_ACTION = "CLICK_CLARITY_ACTION"
const val CLICK_FOR_SCREEN_ACTION = "CLICK_FOR_SCREEN_ACTION"
const val CLICK_INVITATION_ACTION = "CLICK_INVITATION_ACTION"
const val CLICK_SIGN_IN_ACTION = "CLICK_SIGN_IN_ACTION"

const val STYLE_WHITE = 0
const val STYLE_BLACK = 1

/**
 * Fills the sheet's fields before show(), because onViewCreated reads them only once, when the
 * view is built.
 */
fun FragmentActivity.showMoreFunctionSet(
    broadcastInfo: BroadcastDetailResult? = null,
    style: Int = STYLE_WHITE,
    callback: ((action: String) -> Unit) = {}
) {
    val dialog = MoreFunctionBottomDialog()
    dialog.broadcastInfo = broadcastInfo
    dialog.callback = callback
    dialog.style = style
    dialog.show(this.supportFragmentManager, "MoreFunctionBottomDialog")
}

fun FragmentActivity.showMoreFunctionSetPopWindow(
    viewTarget: View,
    broadcastInfo: BroadcastDetailResult? = null,
    callback: ((action: String) -> Unit) = {}
): PopupWindow {
    val view = layoutInflaterKt(R.layout.pop_live_more_function)
    // Width is 200dp in pixels, so a density of 3 gives 600px.
    val pop = CommonPopupWindow.Builder(this)
        .setWidthAndHeight((200 * this.resources.displayMetrics.density).toInt(), -1)
        .setOutsideTouchable(true)
        .setView(view)
        .create()
    // A non-focusable popup leaves input focus with the activity window, and disabling clipping
    // lets it extend past the screen edges.
    pop.isFocusable = false
    pop.isClippingEnabled = false
    pop.showAsDropDown(viewTarget, 0, 0, 5)
    // Every dismissal, whatever item caused it, re-applies bar hiding on this activity through
    // ImmersionBar.
    pop.setOnDismissListener {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    // The item shows whenever inviteInfo exists, but a tap only launches the invitation screen
    // when inviteImage is also non-empty.
    view.invitation_control.visibility = if (broadcastInfo?.inviteInfo != null) View.VISIBLE else View.GONE

    view.invitation_control.apply {
        setOnClickListener {
            pop.dismiss()
            broadcastInfo?.let {
                it.inviteInfo?.let { data ->
                    if (!data.inviteImage.isNullOrEmpty()) {
                        // Begin time is in milliseconds.
                        InvitationActivityLauncher.startActivity(
                            context,
                            it.inviteInfo,
                            formatDateToPattern(it.beginTime, "yyyy-MM-dd HH:mm"),
                            it.title ?: ""
                        )
                    }
                }
            }
        }
    }

    // Visible only when checkin exists and forceCheckin is exactly false; a null or true
    // forceCheckin hides it.
    view.sign_in_control.visibility = when (broadcastInfo?.checkin) {
        null -> View.GONE
        else -> {
            if (broadcastInfo.checkin?.forceCheckin == false) View.VISIBLE else View.GONE
        }
    }

    // The callback fires before the check-in state is known. The sign-in dialog opens only when
    // checkin exists with isCheckin false, and then returns early. A null broadcastInfo, a null
    // checkin or an existing check-in all fall through to the toast.
    view.sign_in_control.setOnClickListener {
        pop.dismiss()
        callback.invoke(CLICK_SIGN_IN_ACTION)
        broadcastInfo?.let {
            it.checkin?.let { data ->
                if (!data.isCheckin) {
                    this.showSignInDialog(it) { }
                    return@setOnClickListener
                }
            }
        }
        UIToast.toast("已经签过到了")
    }

    // Based on whether the data is present, not on the items' visibility, so the title stays
    // visible when checkin exists but forceCheckin hides the sign-in item.
    view.interactive_title.visibility =
        if ((broadcastInfo?.inviteInfo == null) && (broadcastInfo?.checkin == null)) View.GONE else View.VISIBLE

    view.for_screen_control.setOnClickListener {
        pop.dismiss()
        val intent = Intent(this, CastScreenActivity::class.java)
        startActivity(intent)
    }

    view.clarity_control.setOnClickListener {
        pop.dismiss()
        callback.invoke(CLICK_CLARITY_ACTION)
    }

    // Unlike the other items, this one leaves the popup open and only shows a toast.
    view.report_control.setOnClickListener {
        UIToast.toast("举报成功")
    }

    return pop
}

/**
 * The room's more panel (portrait): invitation card, check-in, cast, clarity and report; each tap
 * reports its action through [callback].
 */
class MoreFunctionBottomDialog : BottomDialogFragment() {
    /**
     * These three fields are read in onViewCreated, so changing them after the view exists has no
     * effect.
     */
    var broadcastInfo: BroadcastDetailResult? = null
    var callback: (action: String) -> Unit = {}
    var style: Int = STYLE_WHITE

    override fun onSetInflaterLayout() = R.layout.pop_live_more_function

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = broadcastInfo
        // STYLE_BLACK gives a translucent dark background with white text. Any other value gives
        // white with dark grey text.
        view.setBackgroundColor(if (style == STYLE_BLACK) 0xE6000000.toInt() else Color.WHITE)
        val entries = listOf(view.invitation_control, view.sign_in_control, view.for_screen_control, view.clarity_control, view.report_control)
        entries.forEach { it.setTextColor(if (style == STYLE_BLACK) Color.WHITE else 0xFF333333.toInt()) }
        // Hidden when info, inviteInfo or inviteImage is null, or when the image string is empty.
        view.invitation_control.visibility = if (info?.inviteInfo?.inviteImage.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.sign_in_control.visibility = if (info?.checkin?.forceCheckin == false) View.VISIBLE else View.GONE
        // Derived from the two visibilities just set, so it must come after them. The header hides
        // only when both items are gone.
        view.interactive_title.visibility =
            if (view.invitation_control.visibility == View.GONE && view.sign_in_control.visibility == View.GONE) View.GONE else View.VISIBLE
        view.invitation_control.setOnClickListener {
            // The context is taken before dismiss() so the launch still has one once the fragment
            // is removed, since requireContext throws after detaching.
            val context = requireContext()
            dismiss()
            callback(CLICK_INVITATION_ACTION)
            info?.let { InvitationActivityLauncher.startActivity(context, it.inviteInfo, formatDateToPattern(it.beginTime, "yyyy-MM-dd HH:mm"), it.title ?: "") }
        }
        view.sign_in_control.setOnClickListener {
            dismiss()
            callback(CLICK_SIGN_IN_ACTION)
            // Only an explicit isCheckin of false opens the sign-in dialog. A null info, a null
            // checkin or true all show the already-checked-in toast.
            if (info?.checkin?.isCheckin == false) activity?.showSignInDialog(info) else UIToast.toast("已经签过到了")
        }
        view.for_screen_control.setOnClickListener {
            val context = requireContext()
            dismiss()
            callback(CLICK_FOR_SCREEN_ACTION)
            context.startActivity(Intent(context, CastScreenActivity::class.java))
        }
        view.clarity_control.setOnClickListener {
            dismiss()
            callback(CLICK_CLARITY_ACTION)
        }
        // Report only dismisses and shows a toast, and does not call the callback.
        view.report_control.setOnClickListener {
            dismiss()
            UIToast.toast("举报成功")
        }
    }
}
