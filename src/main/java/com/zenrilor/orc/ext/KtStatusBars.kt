/*
 * Wrappers of the status-bar helpers that accept null; a null activity does nothing.
 */
package com.zenrilor.orc.ext

import android.app.Activity

fun darkMode(activity: Activity?) {
    activity?.darkMode()
}

fun lightMode(activity: Activity?) {
    activity?.lightMode()
}

fun getStatusBarHeight(): Int = statusBarHeight
