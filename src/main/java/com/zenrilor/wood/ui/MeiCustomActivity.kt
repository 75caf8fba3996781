package com.zenrilor.wood.ui

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar

/**
 * Base activity without the title bar. A subclass that sets up the status bar itself returns true
 * from customStatusBar; the others get a white bar with dark text.
 */
open class MeiCustomActivity : MeiCustomBarActivity() {

    open fun customStatusBar(): Boolean = false

    override fun hasTitleBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!customStatusBar()) {
            ImmersionBar.with(this).statusBarColorInt(android.graphics.Color.WHITE).statusBarDarkFont(true).fitsSystemWindows(true).init()
        }
    }
}
