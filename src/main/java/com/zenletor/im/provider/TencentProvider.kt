/*
 * Uses a ContentProvider that Android creates at process start, before Application.onCreate, to
 * bootstrap the IM SDK. It initializes the SDK, registers TencentActivityLifecycle and stores the
 * context in imContext. The data methods do nothing.
 */
package com.zenletor.im.provider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.session.SessionWrapper

class TencentProvider : ContentProvider() {

    private fun initConfig(ctx: Context) {
        // Tencent IM SDK app id
        val config = TIMSdkConfig(0)
        config.setLogLevel(5)
        config.enableLogPrint(true)
        TIMManager.getInstance().init(ctx, config)
    }

    private fun initIm(ctx: Context) {
        // Only the main process initializes the SDK. Other processes still register callbacks and
        // set imContext.
        if (SessionWrapper.isMainProcess(ctx)) {
            initConfig(ctx)
        }
    }

    override fun onCreate(): Boolean {
        context?.let {
            initIm(it)
        }
        (context as? Application)?.registerActivityLifecycleCallbacks(TencentActivityLifecycle())
        imContext = context
        // Returning true reports the provider as loaded.
        return true
    }

    /**
     * The data operations are stubs: query and insert return null, update and delete return 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = ""

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
