package com.zenrilor.wood.util

import android.util.Log

private const val TAG = "wood_debug"

fun logDebug(tag: String, msg: String) {
    Log.d(tag, msg)
}

fun logDebug(msg: String = "") = logDebug(TAG, msg)

@JvmName("logDebugOf")
fun String.logDebug() = logDebug(TAG, this)
