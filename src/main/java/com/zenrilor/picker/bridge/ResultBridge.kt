/*
 * Starts an activity through the activity result registry and delivers its ActivityResult to a
 * lambda once. Each launch registers under a fresh key taken from a counter, and its launcher
 * unregisters itself when the result arrives.
 */
package com.zenrilor.picker.bridge

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

private val nextKey = AtomicInteger()

/** Starts one request through the activity's result registry and hands its answer back once. */
private fun <I, O> FragmentActivity.launchOnce(contract: ActivityResultContract<I, O>, input: I, back: (O) -> Unit) {
    // Declared before registering so that the result callback can reach its own launcher and
    // unregister it.
    var launcher: ActivityResultLauncher<I>? = null
    launcher = activityResultRegistry.register("picker_bridge_" + nextKey.incrementAndGet(), contract) {
        launcher?.unregister()
        back(it)
    }
    launcher.launch(input)
}

fun FragmentActivity.startForResult(intent: Intent, back: (ActivityResult) -> Unit) =
    launchOnce(ActivityResultContracts.StartActivityForResult(), intent, back)
