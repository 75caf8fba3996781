package com.zenrilor.wood.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.network.holder.SpiceHolderImp
import com.zenrilor.base.weight.loading.LoadingCreator
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.rx.MeiUiFrame

/**
 * Base activity with a title bar above the content set by setContentView.
 */
open class MeiCustomBarActivity : RxAppCompatActivity(), MeiUiFrame {

    private val spiceHolder: SpiceHolder by lazy { SpiceHolderImp() }

    private val loadingView: LoadingCreator by lazy { LoadingCreator(provideOverView()) }

    val meiTitleBar: MeiTitleBar by lazy {
        MeiTitleBar(this).apply { leftContainer.setOnClickListener { onClickLeft(it) } }
    }

    val activity: Activity
        get() = this

    open fun hasTitleBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasTitleBar()) {
            ImmersionBar.with(this).statusBarColorInt(android.graphics.Color.WHITE).statusBarDarkFont(true).fitsSystemWindows(true).init()
        }
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, FrameLayout(this), false))
    }

    override fun setContentView(view: View) {
        if (!hasTitleBar()) {
            super.setContentView(view)
            return
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(meiTitleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
    }

    fun setTitle(title: String) {
        super.setTitle(title)
        meiTitleBar.setTitle(title)
    }

    /**
     * Puts a view in the title bar; position 1 is the right side.
     */
    fun setCustomView(view: View, position: Int) {
        val container = if (position == 1) meiTitleBar.rightContainer else meiTitleBar.leftContainer
        container.removeAllViews()
        container.addView(view)
    }

    open fun onClickLeft(view: View) {
        onBackPressed()
    }

    open fun provideOverView(): ViewGroup? = findViewById(android.R.id.content)

    override fun getApiSpiceMgr(): RetrofitClient = spiceHolder.apiSpiceMgr

    override fun recycleManager() {
        spiceHolder.recycleManager()
    }

    override fun showLoading(show: Boolean) {
        runOnUiThread { if (!isFinishing) loadingView.showLoading(show) }
    }

    override fun showLoadingCover() {
        runOnUiThread { if (!isFinishing) loadingView.showLoadingCover() }
    }

    override fun onDestroy() {
        super.onDestroy()
        recycleManager()
    }
}
