package com.zenrilor.wood.web

import android.os.Bundle
import com.net.model.chick.tab.TabItem
import com.zenrilor.wood.R
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.zenrilor.wood.ui.web.BaseWebFragment

/**
 * Shows a web page with the title bar; MeiWebActivityLauncher hands it the page.
 */
class MeiWebActivity : MeiCustomBarActivity() {

    var webData: MeiWebData? = null

    private val page = BaseWebFragment()

    override fun hasTitleBar(): Boolean = webData?.appearTopBar != 0

    override fun onCreate(savedInstanceState: Bundle?) {
        MeiWebActivityLauncher.bind(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mei_web)
        setTitle(webData?.title.orEmpty())
        page.setItem(TabItem("web", webData?.title, webData?.url, webData?.title))
        supportFragmentManager.beginTransaction().replace(R.id.web_container, page).commitNow()
    }

    override fun onBackPressed() {
        if (page.webView?.canGoBack() == true) page.webView?.goBack() else super.onBackPressed()
    }
}
