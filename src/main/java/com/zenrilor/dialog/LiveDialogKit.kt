/*
 * Builds four blocking dialogs for any FragmentActivity. Each one inflates a layout and wires its
 * buttons to close the dialog with dismissAllowingStateLoss. It then passes that view to a fresh
 * dialog through showDialog with cancelable false. The dialog is created before its view, so the
 * click lambdas can capture it and dismiss it later. The teen-mode and close-daemon buttons first
 * go through checkLogin, and the dialog stays open when that check returns false.
 */
package com.zenrilor.dialog

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.login.checkLogin
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.orc.util.startactivity.startFragmentForResult3
import com.zenrilor.room.liveroom.BaseRoomActivity
import com.zenrilor.room.vod.BaseVodRoomActivity
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialog
import com.zenrilor.wood.dialog.NormalDialogLauncher
import com.zenrilor.wood.ui.teenager.TeenagerDaemonModeActivity
import com.zenrilor.wood.ui.teenager.TeenagerLauncherDaemonActivityLauncher

/**
 * 功能性描述：放置和直播间的各种弹框
 * 1. 防沉迷弹框
 * 2. 关闭守护弹框
 * 3. 账号异地登录弹框
 */

fun FragmentActivity.showAntiAddictionDialog() {
    val dialog = NormalDialogLauncher.newInstance()
    val contentView = layoutInflaterKt(R.layout.dialog_anti_addiction).apply {
        findViewById<TextView>(R.id.set_teenagers_mode).setOnClickListener {
            // When checkLogin returns false, nothing else happens and the dialog stays up, so the
            // user can tap again after logging in.
            if (checkLogin(this@showAntiAddictionDialog)) {
                startActivity(Intent(this@showAntiAddictionDialog, TeenagerDaemonModeActivity::class.java))
                dialog.dismissAllowingStateLoss()
            }
        }
        findViewById<TextView>(com.zenrilor.orc.R.id.confirm_button).setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
    }
    // Touch cancel is off, but backCancelable is not set here, so back-key handling falls to the
    // DialogData default.
    dialog.showDialog(this, DialogData(
        cancelable = false,
        contentView = contentView
    )){}
}

fun FragmentActivity.showAntiAddictionHintDialog() {
    val dialog = NormalDialogLauncher.newInstance()
    val contentView = layoutInflaterKt(R.layout.dialog_anti_addiction_hint).apply {
        findViewById<TextView>(com.zenrilor.orc.R.id.confirm_button).setOnClickListener {
            // This opens the teen launcher screen for a result, and the lambda runs with the
            // returned value. Only a non-null result switches the app mode, goes to main and
            // dismisses. A null result leaves the dialog showing.
            this@showAntiAddictionHintDialog.startFragmentForResult3(TeenagerLauncherDaemonActivityLauncher.getIntentFrom(this@showAntiAddictionHintDialog, false, true)) {
                if (it != null) {
                    // The "switch_app_mode" event with false is posted before navigating to main,
                    // so listeners see it first.
                    postAction(this@showAntiAddictionHintDialog, "switch_app_mode", false)
                    Nav.toMain(this@showAntiAddictionHintDialog)
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
    // Both touch and back cancellation are off, so the confirm flow is the only wired path that
    // dismisses this dialog.
    dialog.showDialog(this, DialogData(
        cancelable = false,
        contentView = contentView,
        backCancelable = false
    )){}
}

fun FragmentActivity.showCloseDaemonDialog() {
    val dialog = NormalDialogLauncher.newInstance()
    val contentView = layoutInflaterKt(R.layout.dialog_close_daemon).apply {
        findViewById<TextView>(R.id.close_daemon).setOnClickListener {
            if (checkLogin(this@showCloseDaemonDialog)) {
                // The launcher is started with false as its second argument, and the dialog is
                // dismissed only once checkLogin has passed.
                TeenagerLauncherDaemonActivityLauncher.startActivity(this@showCloseDaemonDialog, false)
                dialog.dismissAllowingStateLoss()
            }
        }
        findViewById<TextView>(R.id.i_know).setOnClickListener {
            // Only a room activity (live or VOD) is finished here. Any other host just loses the dialog.
            if (this@showCloseDaemonDialog is BaseRoomActivity || this@showCloseDaemonDialog is BaseVodRoomActivity) {
                this@showCloseDaemonDialog.finish()
            }
            // This dismiss runs after finish for room hosts, and on its own for every other host.
            dialog.dismissAllowingStateLoss()
        }
    }
    dialog.showDialog(this, DialogData(
        cancelable = false,
        contentView = contentView,
        backCancelable = false
    )){}
}

fun FragmentActivity.showKickAccountDialog() {
    val dialog = NormalDialogLauncher.newInstance()
    val contentView = layoutInflaterKt(R.layout.dialog_kick_account).apply {
        // The log-in-now button goes through the login check before dismissing; the other only dismisses.
        findViewById<TextView>(R.id.immediate_login).setOnClickListener {
            checkLogin(this@showKickAccountDialog)
            dialog.dismissAllowingStateLoss()
        }
        findViewById<TextView>(R.id.has_know).setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
    }
    // As with the anti-addiction dialog, backCancelable is left to the DialogData default.
    dialog.showDialog(this, DialogData(
        cancelable = false,
        contentView = contentView
    )){}
}
