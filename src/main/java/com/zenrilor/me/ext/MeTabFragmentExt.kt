/*
 * Helpers for the me tab. Gender codes map to a default avatar and a label. Two fragment
 * extensions adjust the layout for daemon mode and toggle the unread-message dot. Both extensions
 * return early unless the fragment is added, then look up views in its root view.
 */
package com.zenrilor.me.ext

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import com.flyco.roundview.RoundLinearLayout
import com.zenrilor.me.fragment.MeTabFragment
import com.zenrilor.me.view.EditItemView
import com.zenrilor.widget.round.RoundView
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.timUpdateUnreadLabel

/**
 * 1 and 2 pick the male and female heads; null or any other value falls back to the logged-out
 * head.
 */
@DrawableRes
fun Int?.genderAvatar(): Int {
    return when (this) {
        1 -> R.drawable.default_male_head
        2 -> R.drawable.default_female_head
        else -> R.drawable.default_unlogin_head
    }
}

/**
 * Uses the same codes as genderAvatar but gives a label; anything other than 1 or 2 yields the
 * prompt to choose.
 */
fun Int?.genderText() = when (this) {
    1 -> "男"
    2 -> "女"
    else -> "请选择"
}

/**
 * 加载守护模式状态
 */
fun MeTabFragment.loadDaemonTabStatus() {
    if (!isAdded) return
    view!!.findViewById<RoundLinearLayout>(R.id.center_rll).visibility = if (isDaemonMode) View.GONE else View.VISIBLE
    view!!.findViewById<EditItemView>(R.id.my_sign_up).visibility = if (isDaemonMode) View.GONE else View.VISIBLE
    view!!.findViewById<EditItemView>(R.id.account_safety).visibility = if (isDaemonMode) View.GONE else View.VISIBLE
    view!!.findViewById<Group>(R.id.me_order_or_balance).visibility = if (isDaemonMode) View.GONE else View.VISIBLE
    view!!.findViewById<FrameLayout>(R.id.message_fl).visibility = if (isDaemonMode) View.GONE else View.VISIBLE

    // Sizes are in dp and scaled by screen density: 20 at density 3.0 gives 60 px. With no
    // activity the density is 0, so the margin becomes 0. Reassigning layoutParams makes the view
    // apply the changed margin.
    view!!.findViewById<FrameLayout>(R.id.me_head_view).let {
        (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = if (isDaemonMode) (20 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt() else 0
        it.layoutParams = it.layoutParams
    }

    view!!.findViewById<EditItemView>(R.id.teenager_daemon_mode).let {
        (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin = if (isDaemonMode) (8 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt() else 0
        it.layoutParams = it.layoutParams
    }

    view!!.findViewById<ImageView>(R.id.top_bg).let {
        // In daemon mode the background is fixed at 88 dp; otherwise it wraps its content.
        it.layoutParams.height = if (isDaemonMode) (88 * (activity?.resources?.displayMetrics?.density ?: 0f)).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        it.layoutParams = it.layoutParams
    }

}

/**更新未读消息提示*/
fun MeTabFragment.updateUnReadMsgCount() {

    if (!isAdded) {
        return
    }
    val unReadCount = timUpdateUnreadLabel()
    // The red dot shows only for a positive count; zero or a negative count hides it.
    val isShow = unReadCount > 0
    view!!.findViewById<RoundView>(R.id.red_point_v).visibility = if (isShow) View.VISIBLE else View.GONE
}

/**
 * An extension's receiver compiles to its first parameter, so without JvmName these would clash
 * with the extensions above on the JVM.
 */
@JvmName("genderAvatarOf")
fun genderAvatar(gender: Int?) = gender.genderAvatar()

@JvmName("genderTextOf")
fun genderText(gender: Int?) = gender.genderText()
