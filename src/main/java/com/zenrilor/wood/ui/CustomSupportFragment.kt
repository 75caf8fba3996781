package com.zenrilor.wood.ui

import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle3.components.support.RxFragment
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.network.holder.SpiceHolderImp
import com.zenrilor.base.weight.loading.LoadingCreator
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.wood.rx.MeiUiFrame

/**
 * Base fragment: requests through its own holder, released with the view, and a loading view over
 * the container that provideOverView gives.
 */
open class CustomSupportFragment : RxFragment(), MeiUiFrame {

    private val spiceHolder: SpiceHolder by lazy { SpiceHolderImp() }

    // Made again for each new view: onDestroyView drops the one bound to the old container.
    private var loading: LoadingCreator? = null
    private val loadingView: LoadingCreator
        get() = loading ?: LoadingCreator(provideOverView()).also { loading = it }

    open fun provideOverView(): ViewGroup? = view as? ViewGroup

    override fun getApiSpiceMgr(): RetrofitClient = spiceHolder.apiSpiceMgr

    override fun recycleManager() {
        spiceHolder.recycleManager()
    }

    override fun showLoading(show: Boolean) {
        activity?.runOnUiThread { if (isAdded) loadingView.showLoading(show) }
    }

    override fun showLoadingCover() {
        activity?.runOnUiThread { if (isAdded) loadingView.showLoadingCover() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recycleManager()
        loading = null
    }
}
