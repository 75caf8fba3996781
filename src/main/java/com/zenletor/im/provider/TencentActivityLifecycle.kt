/*
 * Tracks whether the app is in the foreground in two ways. A started/stopped counter calls
 * doForeground when the first activity starts and doBackground when the last one stops.
 * Resumed/paused events set imIsForeground and notify. A pause only clears them if no resume
 * follows within 500 ms. TencentProvider registers this class.
 */
package com.zenletor.im.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import com.zenletor.im.listener.IMNotifyLevelInterface
import com.tencent.imsdk.TIMBackgroundParam
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager

internal class TencentActivityLifecycle : Application.ActivityLifecycleCallbacks {

    /**
     * Pending delayed check, kept so that a resume or a later pause can cancel it.
     */
    private var check: Runnable? = null
    private var paused = false
    private var foregroundActivities = 0


    /**
     * Bound to the looper of the constructing thread; every delayed check runs there.
     */
    private val handler: Handler = Handler()

    override fun onActivityResumed(activity: Activity) {
        // Becomes null when the resumed activity does not implement IMNotifyLevelInterface.
        notify = (activity as? IMNotifyLevelInterface)
        paused = false
        imIsForeground = true

        // Switching activities (A paused, then B resumed 100 ms later) cancels the check, so the
        // app is never marked backgrounded.
        check?.let { handler.removeCallbacks(it) }
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true

        check?.let { handler.removeCallbacks(it) }

        // The app counts as backgrounded only if no activity resumes within the delay
        check = object : Runnable {
            override fun run() {
                // Example: paused at 0 ms with no resume by 500 ms clears imIsForeground and
                // notify.
                if (imIsForeground && paused) {
                    imIsForeground = false
                    notify = null
                }
            }
        }.also { handler.postDelayed(it, 500) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The count goes 0 to 1 only for the first started activity; the SDK result is ignored.
        foregroundActivities++
        if (foregroundActivities == 1) {
            TIMManager.getInstance().doForeground(object : TIMCallBack {
                override fun onSuccess() {
                }

                override fun onError(code: Int, msg: String?) {
                }
            })
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // doBackground is sent only when the count returns to exactly 0.
        foregroundActivities--
        if (foregroundActivities == 0) {
            TIMManager.getInstance().doBackground(TIMBackgroundParam(), object : TIMCallBack {
                override fun onSuccess() {
                }

                override fun onError(code: Int, msg: String?) {
                }
            })
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
