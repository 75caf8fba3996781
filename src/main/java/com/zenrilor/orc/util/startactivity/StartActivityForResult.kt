package com.zenrilor.orc.util.startactivity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

private const val ResultTag = "StartActivityForResult"

/**
 * 原理：在FragmentActivity上添加一个Fragment，用于启动和接管另一个Activity的返回结果
 * @param clazz Class<*> 继承自Activity
 * @param back Function2<Int, Intent?, Unit>
 * int：resultcode
 * Intent? 返回的数据
 *
 * @receiver Context
 */
fun Context?.startFragmentForResult(clazz: Class<*>, back: (Int, Intent?) -> Unit = { _, _ -> }) {
    // The default request code is this context's hashCode, or 0 when null.
    this.startFragmentForResult(clazz, this?.hashCode() ?: 0, back)
}

/**
 * 原理：在FragmentActivity上添加一个Fragment，用于启动和接管另一个Activity的返回结果
 * @receiver Context
 * @param clazz Class<*>
 * @param requestCode Int
 * @param back Function2<Int, Intent?, Unit>
 * int：resultcode
 * Intent? 返回的数据
 */
fun Context?.startFragmentForResult(
    clazz: Class<*>,
    requestCode: Int,
    back: (Int, Intent?) -> Unit = { _, _ -> }
) {
    this?.startFragmentForResult(Intent(this, clazz), requestCode, back)
}

/**
 * 原理：在FragmentActivity上添加一个Fragment，用于启动和接管另一个Activity的返回结果
 * @param intent Intent
 * @param requestCode Int
 * @param back Function2<Int, Intent?, Unit>
 * int：resultcode
 * Intent? 返回的数据
 */
fun Context?.startFragmentForResult(
    intent: Intent,
    requestCode: Int,
    back: (Int, Intent?) -> Unit = { _, _ -> }
) {
    (this as? FragmentActivity)
        ?.let {
            // A null context or one that is not a FragmentActivity does nothing, and back is never
            // called.
            val fragmentManager = it.supportFragmentManager
            var startFragmentForResult =
                fragmentManager.findFragmentByTag(ResultTag) as? StartActivityForResult
            // One fragment per activity, found by ResultTag, is reused for every request and is
            // added only when absent.
            if (startFragmentForResult == null) {
                startFragmentForResult = StartActivityForResult()
                fragmentManager.beginTransaction()
                    .add(startFragmentForResult, ResultTag).commitNowAllowingStateLoss()
            }
            // Commits synchronously so the fragment is attached before the launch below, without
            // throwing after state is saved.
            startFragmentForResult.startFragmentForResult(intent, requestCode, back)
        }
}
