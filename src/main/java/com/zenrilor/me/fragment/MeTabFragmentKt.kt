package com.zenrilor.me.fragment

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.orc.ext.layoutInflaterKt
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.DialogData
import com.zenrilor.wood.dialog.NormalDialogLauncher

/**
 * 显示退出登录弹窗
 */
fun FragmentActivity.showLogoutDialog() {
    val logoutDialog = NormalDialogLauncher.newInstance()
    logoutDialog.showDialog(this,
        DialogData(contentView = layoutInflaterKt(R.layout.dialog_logout).apply {
            //取消弹窗
            findViewById<TextView>(R.id.left_text).setOnClickListener {
                logoutDialog.dismissAllowingStateLoss()
            }
            //确认退出
            findViewById<TextView>(R.id.right_text).setOnClickListener {
                logoutDialog.dismissAllowingStateLoss()
                //退出登录
                Nav.logout(this@showLogoutDialog)
            }
        }),
        {}
    )
}
