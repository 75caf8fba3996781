/*
 * Shows short toasts from any thread using the application context; a null context or empty text
 * shows nothing.
 */
package com.zenrilor.orc.ui.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenrilor.orc.Cxt

object UIToast {
    @JvmStatic
    fun toast(result: String?) = toast(Cxt.get(), result)

    @JvmStatic
    fun toast(resId: Int) = toast(Cxt.get(), Cxt.getStr(resId))

    @JvmStatic
    fun toast(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        val app = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show()
        } else {
            // Off the main thread, the toast is posted to the main looper, because a toast needs a
            // looper thread.
            Handler(Looper.getMainLooper()).post { Toast.makeText(app, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
