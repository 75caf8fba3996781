package com.zenrilor.orc.ext

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

fun Activity.transparentStatusBar() {
    ImmersionBar.with(this).transparentStatusBar().init()
}

/** Dark status-bar text, for light pages. */
fun Activity.darkMode() {
    ImmersionBar.with(this).statusBarDarkFont(true).init()
}

/** Light status-bar text, for dark pages. */
fun Activity.lightMode() {
    ImmersionBar.with(this).statusBarDarkFont(false).init()
}

/** Status-bar height in px, 0 when the system gives none. */
val statusBarHeight: Int
    get() {
        val res = com.zenrilor.orc.Cxt.getRes()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
