/*
 * Rewrites page links to use the current server host and shows them in a fragment's WebView.
 * setItem must run before the view is created, since onViewCreated reads the TabItem once to load
 * its link.
 */
package com.zenrilor.wood.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.net.model.chick.tab.TabItem
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.CustomSupportFragment

/**
 *  HTML、H5相关公共方法
 */

fun String.changeHost(): String {
    var new_url = this
    // The longer host is tested first because it contains the shorter one; otherwise
    // sma.webhost.example would match the shorter host and become "s" plus the server host.
    if (new_url.contains("sma.webhost.example")) {
        new_url = new_url.replace("sma.webhost.example", RetrofitClient.getServerHost())
    } else if (new_url.contains("ma.webhost.example")) {
        new_url = new_url.replace("ma.webhost.example", RetrofitClient.getServerHost())
    }
    return new_url
}

/**
 * A web page in a fragment: loads the link of its TabItem.
 */
open class BaseWebFragment : CustomSupportFragment() {

    private var item: TabItem? = null

    /**
     * Stays null until onViewCreated runs.
     */
    var webView: WebView? = null

    open fun getItem(): TabItem? = item

    open fun setItem(item: TabItem?) {
        this.item = item
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base_web, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            // A null or blank link loads nothing, leaving the page empty.
            getItem()?.link?.takeIf { it.isNotBlank() }?.let { loadUrl(it.changeHost()) }
        }
    }
}
