package com.zenrilor.me.ext

import android.app.Activity
import com.zenletor.TdManager
import com.zenletor.connect.TdCallBack
import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult
import com.zenrilor.orc.http.retrofit.RetrofitClient

/** Binds a third-party account: authorises it, then hands the result to the host's [BindBack]. */
class BindManager(private val back: BindBack, client: RetrofitClient) {

    fun performBind(activity: Activity, type: Int) {
        TdManager.performLogin(activity, type, object : TdCallBack {
            override fun onSuccess(success: BackResult) = back.bindSuccess(success)

            override fun onFailure(errResult: ErrResult) = back.bindFailure(errResult)
        })
    }
}
