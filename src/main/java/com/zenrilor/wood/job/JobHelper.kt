/*
 * Passes BuildConfig.IS_TEST to the activity's setEnabledBlocking, printing and swallowing any
 * exception so the caller never sees a failure.
 */
package com.zenrilor.wood.job

import android.app.Activity

import com.zenrilor.orc.util.app.setEnabledBlocking
import com.zenrilor.wood.BuildConfig

fun checkTestEnvironment(activity: Activity) {
    try {
        if (BuildConfig.IS_TEST) {
            //测试环境下
            activity.setEnabledBlocking(true)
        } else {
            activity.setEnabledBlocking(false)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
