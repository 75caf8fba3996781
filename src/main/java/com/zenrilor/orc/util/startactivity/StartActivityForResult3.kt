package com.zenrilor.orc.util.startactivity

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts

//创建匿名内部类
fun ComponentActivity.startFragmentForResult3(intent: Intent, back: (Intent?) -> Unit = {}) {
    // A new launcher is registered on each call.
    registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultCallback {
            if (it.resultCode == Activity.RESULT_OK) {
                back(it.data)
            } else {
                // Any result other than RESULT_OK, including cancellation, reaches back as null.
                back(null)
            }
        }
    ).launch(intent)
}
