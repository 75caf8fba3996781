/*
 * Runs WeChat authorisation in two halves linked by pending. performLogin turns down any type
 * other than WECHAT and any device without WeChat, then registers the app id, stores the callback
 * and sends a SendAuth request with scope snsapi_userinfo. onResp later takes that callback once,
 * clears it, and reports the auth code, a cancel or an error. Only one login can wait at a time: a
 * second performLogin replaces the stored callback, and the first one is never called.
 */
package com.zenletor

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenletor.connect.TdCallBack
import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult
import com.zenrilor.wood.R

/**
 * Third-party authorisation (type 0x1000: WeChat, through the WeChat open SDK). WeChat answers in
 * WXEntryActivity, which hands the answer to [onResp].
 */
object TdManager {
    const val WECHAT = 0x1000

    private var pending: TdCallBack? = null

    fun api(activity: Activity): IWXAPI =
        WXAPIFactory.createWXAPI(activity.applicationContext, activity.getString(R.string.wechat_app_id), true)

    @JvmStatic
    fun performLogin(activity: Activity, type: Int, callback: TdCallBack) {
        if (type != WECHAT) return callback.onFailure(ErrResult("不支持的授权方式"))
        val api = api(activity)
        if (!api.isWXAppInstalled) return callback.onFailure(ErrResult("您还未安装微信客户端"))
        api.registerApp(activity.getString(R.string.wechat_app_id))
        pending = callback
        if (!api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "td_login" })) {
            // pending is cleared when sendReq fails, so a later reply cannot reach a callback that
            // has already had onFailure.
            pending = null
            callback.onFailure(ErrResult("微信授权失败"))
        }
    }

    fun onResp(resp: BaseResp) {
        val callback = pending ?: return
        pending = null
        when {
            resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK -> callback.onSuccess(BackResult(resp.code))
            resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onFailure(ErrResult("已取消授权"))
            else -> callback.onFailure(ErrResult(resp.errStr ?: "微信授权失败"))
        }
    }
}
