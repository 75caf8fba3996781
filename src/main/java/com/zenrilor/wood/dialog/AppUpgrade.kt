package com.zenrilor.wood.dialog

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.net.network.chick.update.VersionCheckRequest
import com.zenrilor.dialog.hideLoadingDialog
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.extensions.executeKt

/**
 * Asks the server for the newest version; a newer one than this build's versionName offers its download,
 * else a check started by a "click" says the app is up to date.
 */
fun checkAppUpgrade(activity: FragmentActivity, from: String) {
    val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName.orEmpty()
    RetrofitClient().executeKt(VersionCheckRequest(current), { res ->
        val info = res.data
        if (res.isSuccess && info != null && isNewerVersion(info.updateVersion, current) && !info.path.isNullOrEmpty()) {
            NormalDialogLauncher.newInstance().showDialog(
                activity,
                DialogData(
                    content = "发现新版本 ${info.updateVersion}\n${info.updateMessage.orEmpty()}",
                    left = if (info.force) null else "稍后再说", right = "立即更新",
                    cancelable = !info.force, backCancelable = !info.force
                ),
                { if (it == 1) activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.path))) }
            )
        } else if (from == "click") {
            UIToast.toast(if (res.isSuccess) "已是最新版本" else res.errMsg)
        }
    }, { if (from == "click") UIToast.toast("检测更新失败") }, { activity.hideLoadingDialog() })
}

/** Compares dotted version numbers part by part: "1.10.0" is newer than "1.9". */
fun isNewerVersion(latest: String?, current: String): Boolean {
    val a = latest.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
    val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d > 0
    }
    return false
}
