package com.zenrilor.init

import android.app.Application
import com.zenrilor.base.network.holder.SpiceHolder
import com.zenrilor.base.network.holder.SpiceHolderImp
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.util.save.initMMKV
import com.zenrilor.wood.util.AppManager

/**
 * The Application: sets up the context holder, the save store and the network client. The IM SDK
 * starts in its ContentProvider (TencentProvider).
 */
class BaseApp : Application() {

    val spiceHolder: SpiceHolder by lazy { SpiceHolderImp() }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Cxt.init(this)
        AppManager.getInstance().register(this)
        initMMKV(this)
        RetrofitClient.init(this)
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance(): BaseApp = instance
    }
}
