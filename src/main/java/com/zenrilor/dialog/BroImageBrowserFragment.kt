package com.zenrilor.dialog

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.zenrilor.browser.BrowserInfo

fun Context.showBroImageBrowser(info : BrowserInfo){
    // Only a FragmentActivity can host the dialog, so any other Context shows nothing.
    val activity = this as? FragmentActivity ?: return
    val fragment = BroImageBrowserFragment().apply {
        browserInfo = info
        back = back
    }
    fragment.show(activity.supportFragmentManager,"ImageBrowserFragment")
}
