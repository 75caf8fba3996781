/*
 * A base dialog fragment that gives subclasses a lazily created network client holder and a
 * loading overlay. The holder is released in onDestroyView. The system bars are hidden full-screen
 * in onViewCreated unless a subclass turns isHiddenBar off. Loading calls run directly on the main
 * thread when the fragment is attached; otherwise they are posted to the UI thread.
 */
package com.zenrilor.wood.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.network.holder.SpiceHolderImp
import com.zenrilor.base.weight.loading.LoadingCreator
import com.zenrilor.orc.dialog.MeiSupportDialogFragment
import com.zenrilor.orc.ext.runOnUiThread
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.rx.MeiUiFrame

abstract class CustomDialogFragment : MeiSupportDialogFragment(), MeiUiFrame {
    private val spiceHolder: SpiceHolder by lazy { SpiceHolderImp() }
    /**
     * Built on first use from provideOverView, so the container found then is kept; a first use
     * before the view exists gets null.
     */
    val loadingView: LoadingCreator by lazy {
        LoadingCreator(
            provideOverView()
        )
    }
    /**
     * 基础功能设置是否隐藏底部交互条
     */
    open var isHiddenBar: Boolean = true

    override fun getApiSpiceMgr(): RetrofitClient {
        return spiceHolder.apiSpiceMgr
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing happens whenever the view goes, and it creates the lazy holder here if it was
        // never used.
        recycleManager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isHiddenBar) {
            //设置沉浸式隐藏
            ImmersionBar
                .with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
    }

    /**
     * 如果要增加loading效果，对应的Fragment需要重新实现方法来提供一个显示此View的容器
     */
    open fun provideOverView(): ViewGroup? {
        val currentView: View? = view
        return if (currentView is ViewGroup) currentView else null
    }

    override fun recycleManager() {
        spiceHolder.recycleManager()
    }

    override fun showLoading(show: Boolean) {
        // Runs inline only on the main thread while attached. Otherwise it posts, and the posted
        // block checks isAdded again because the fragment may detach before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread && isAdded) {
            loadingView.showLoading(show)
        } else {
            runOnUiThread {
                if (isAdded) {
                    loadingView.showLoading(show)
                }
            }
        }
    }

    override fun showLoadingCover() {
        if (Thread.currentThread() == Looper.getMainLooper().thread && isAdded) {
            loadingView.showLoadingCover()
        } else {
            runOnUiThread {
                if (isAdded) {
                    loadingView.showLoadingCover()
                }
            }
        }
    }
}
