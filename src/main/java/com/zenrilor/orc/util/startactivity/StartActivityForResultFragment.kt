/*
 * Holds one callback per request code, starts the activity, and on its result removes and runs
 * that code's callback, so a reused code replaces the earlier callback.
 */
package com.zenrilor.orc.util.startactivity

import android.content.Intent
import androidx.fragment.app.Fragment

/** Headless fragment that starts activities and hands their results to the callers' lambdas. */
class StartActivityForResult : Fragment() {
    private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()

    fun startFragmentForResult(intent: Intent, requestCode: Int, back: (Int, Intent?) -> Unit) {
        callbacks[requestCode] = back
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Removing before invoking makes each callback run once; a result whose code has no
        // callback is ignored.
        callbacks.remove(requestCode)?.invoke(resultCode, data)
    }
}
