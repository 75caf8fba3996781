/*
 * Settings screen that wires each row of its layout to an action: clearing web view and stored
 * data, checking for upgrades, opening message settings or the report page, showing the about
 * page, and logging out. The activity is its own coroutine scope backed by MainScope. The
 * cache-clearing job starts on the main thread, moves to Dispatchers.IO for the blocking work, and
 * is cancelled in onDestroy. initView has to run after setContentView in onCreate, because it
 * looks up every view by id.
 */
package com.zenrilor.me.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.flyco.roundview.RoundTextView
import com.zenrilor.base.ui.nav.Nav
import com.zenrilor.dialog.hideLoadingDialog
import com.zenrilor.dialog.showLoadingDialog
import com.zenrilor.init.getPreloadConfig
import com.zenrilor.login.checkLogin
import com.zenrilor.me.fragment.CleanDataUtils
import com.zenrilor.me.fragment.showLogoutDialog
import com.zenrilor.me.view.EditItemView
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.save.initMMKV
import com.zenrilor.wood.R
import com.zenrilor.wood.dialog.checkAppUpgrade
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.ui.isDaemonMode
import com.zenrilor.wood.ui.teenager.TeenagerLauncherDaemonActivityLauncher
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MySettingActivity : MeiCustomBarActivity(), CoroutineScope by MainScope() {

    private fun initView() {
        findViewById<EditItemView>(R.id.clear_cache).setOnClickListener {
            // This runs on the main dispatcher, so the loading dialog, toast and hide calls touch
            // the UI directly. Only clearData and the one-second delay move to IO, which keeps the
            // dialog up for at least that second.
            launch {
                showLoadingDialog("正在清除")
                QbSdk.clearAllWebViewCache(activity, true)
                withContext(Dispatchers.IO) {
                    clearData()
                    delay(1000)
                }
                UIToast.toast("清除成功")
                hideLoadingDialog()
            }
        }

        findViewById<EditItemView>(R.id.check_version).setOnClickListener {
            // The loading dialog is not hidden here; checkAppUpgrade is passed this activity and
            // the "click" source.
            showLoadingDialog("检测更新中")
            checkAppUpgrade(this, "click")
        }

        findViewById<EditItemView>(R.id.push_setting).setOnClickListener {
            if (checkLogin(this)) {
                startActivity(Intent(this, MessageSettingActivity::class.java))
            }
        }
        findViewById<EditItemView>(R.id.app_report_view).setOnClickListener {
            startActivity(Intent(this, AppReportActivity::class.java))
        }

        findViewById<EditItemView>(R.id.about_us).setOnClickListener {
            Nav.toAmanLink(activity, getPreloadConfig().AboutUsUrl ?: "", "关于我们")
        }

        findViewById<RoundTextView>(R.id.logout).setOnClickListener {
            // In daemon mode the button opens the teenager launcher instead of the logout dialog.
            if (isDaemonMode()) {
                TeenagerLauncherDaemonActivityLauncher.startActivity(activity, false, false, true)
            } else {
                showLogoutDialog()
            }
        }
        // Visibility is set once while the view is built, so it reflects the login state at
        // creation only.
        findViewById<View>(R.id.logout).visibility = if (JohnUser.getSharedUser().hasLogin()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun clearData() {
        // If MMKV has no root directory yet, it is initialised first, provided Cxt.get() returns a
        // context; otherwise initialisation is skipped and defaultMMKV is still called.
        if (MMKV.getRootDir() == null) {
            Cxt.get()?.let {
                initMMKV(it)
            }
        }
        MMKV.defaultMMKV().clearAll()

        CleanDataUtils.clearAllCache(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_setting)
        setTitle("设置")
        meiTitleBar.getBottomLine().setBackgroundColor(Cxt.getColor(android.R.color.white))
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, so a clear still in progress does not reach the dialog or toast
        // after the activity is destroyed.
        cancel()
    }
}
