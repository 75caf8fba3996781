/*
 * Logging extensions that can be called on any object, with a tagged and a tagless overload for
 * each level. Error messages go through android.util.Log.
 */
package com.zenrilor.orc.ext

import android.util.Log

/**默认日志*/
val logTag = "kotlin_log"

// 只有 error 级别会输出日志
fun Any.v(tag: String, message: String) {
}

fun Any.d(tag: String, message: String) {
}

fun Any.i(tag: String, message: String) {
}

fun Any.w(tag: String, message: String) {
}

/**
 * The one-argument forms use the receiver's simple class name as the tag.
 */
fun Any.d(message: String) = d(this.javaClass.simpleName, message)
fun Any.w(message: String) = w(this.javaClass.simpleName, message)
fun Any.i(message: String) = i(this.javaClass.simpleName, message)
fun Any.v(message: String) = v(this.javaClass.simpleName, message)

fun Any.e(tag: String, message: String) {
    // An anonymous class has an empty simple name, so its messages fall back to logTag.
    if (tag.isEmpty())
        Log.e(logTag, message)
    else
        Log.e(tag, message)
}

fun Any.e(message: String) = e(this.javaClass.simpleName, message)
