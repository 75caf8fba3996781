package com.zenrilor.orc.util.startactivity

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger

private val keys = AtomicInteger()

//创建匿名内部类
fun ComponentActivity.startFragmentForResult3(intent: Intent, back: (Intent?) -> Unit = {}) {
    // A new launcher is registered on each call, on the registry itself: screens call this after
    // they have started, when registerForActivityResult may no longer be used.
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = activityResultRegistry.register(
        "startFragmentForResult3#" + keys.incrementAndGet(),
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback {
            launcher?.unregister()
            if (it.resultCode == Activity.RESULT_OK) {
                back(it.data)
            } else {
                // Any result other than RESULT_OK, including cancellation, reaches back as null.
                back(null)
            }
        }
    )
    launcher.launch(intent)
}
