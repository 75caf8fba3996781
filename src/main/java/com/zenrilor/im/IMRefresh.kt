package com.zenrilor.im

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.zenrilor.orc.event.bindAction

/** Action the IM layer posts when its unread counts change. */
const val IM_REFRESH = "IM_REFRESH"

/** Runs [block] now and again on each IM refresh while the activity lives. */
fun Activity.checkIMRefresh(block: () -> Unit) {
    (this as? LifecycleOwner)?.let { owner -> bindAction(owner, arrayOf(IM_REFRESH)) { _, _ -> block() } }
    block()
}

@JvmName("checkIMRefreshOf")
fun checkIMRefresh(activity: Activity, block: () -> Unit) = activity.checkIMRefresh(block)
