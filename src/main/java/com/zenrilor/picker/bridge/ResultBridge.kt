package com.zenrilor.picker.bridge

import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

private val nextKey = AtomicInteger()

/** Starts one request through the activity's result registry and hands its answer back once. */
private fun <I, O> FragmentActivity.launchOnce(contract: ActivityResultContract<I, O>, input: I, back: (O) -> Unit) {
    var launcher: ActivityResultLauncher<I>? = null
    launcher = activityResultRegistry.register("picker_bridge_" + nextKey.incrementAndGet(), contract) {
        launcher?.unregister()
        back(it)
    }
    launcher.launch(input)
}

/** Asks for the permissions not yet granted; back gets each permission with whether it is granted. */
fun FragmentActivity.requestMulPermission(perms: Array<String>, back: (List<Pair<String, Boolean>>) -> Unit) {
    val missing = perms.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        back(perms.map { it to true })
        return
    }
    launchOnce(ActivityResultContracts.RequestMultiplePermissions(), missing.toTypedArray()) { granted ->
        back(perms.map { it to (it !in missing || granted[it] == true) })
    }
}

fun FragmentActivity.startForResult(intent: Intent, back: (ActivityResult) -> Unit) =
    launchOnce(ActivityResultContracts.StartActivityForResult(), intent, back)
