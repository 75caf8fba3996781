/*
 * Signs a user in with an account request built from a BackResult code, or registers one with an
 * oauth request; both run through the shared apiSpiceMgr and answer through success or failure
 * callbacks. queryRegistered sorts a reply into a blocked account, an account without a bound
 * phone, or a finished login. A finished login copies userId, token and login_user_name into a
 * LoginWithOauthResult before calling success. For an unbound phone, the token becomes the shared
 * session ID while the bind-phone screen runs. Transport errors reach failure with code -1.
 */
package com.zenrilor.login.ext

import com.zenletor.model.BackResult
import com.zenrilor.init.spiceHolder
import com.zenrilor.me.activity.BindPhoneActivityLauncher
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.john.model.Oauth_Connect
import com.zenrilor.orc.util.startactivity.startFragmentForResult2
import com.zenrilor.wood.extensions.executeKt
import com.net.model.chick.login.LoginWithOauthResult
import com.net.network.chick.login.AccountSignInRequest
import com.net.network.chick.login.LoginWithOauthRequest
import android.content.Context

fun Context.queryRegistered(
    result: BackResult,
    success: (LoginWithOauthResult) -> Unit = {},
    failure: (Int, String) -> Unit = { i, s -> }
) {
    spiceHolder().apiSpiceMgr.executeKt(
        AccountSignInRequest(2, result.code ?: ""),
        { result ->
            val lden = result.data
            // Code 20203 is checked before data, so it fails even when data is present, and
            // failure runs before the dialog shows.
            if (result.rtn == 20203) {
                failure.invoke(result.rtn, result.errMsg ?: "")
                showForbiddenDialog(result.errMsg)
            } else if (lden != null && !lden.isBindPhone) {
                //跳转绑定手机
                JohnUser.getSharedUser().sessionID = lden.token
                // Launched with request code 100, so success or failure is decided only when this
                // screen returns.
                startFragmentForResult2(
                    this,
                    BindPhoneActivityLauncher.getIntentFrom(this, true),
                    100
                ) { i, intent ->
                    if ((intent?.getStringExtra("key_bind_phone") ?: "").isEmpty()) {
                        failure.invoke(-1, "绑定手机号失败")
                        JohnUser.getSharedUser().sessionID = ""
                    } else {
                        val r = LoginWithOauthResult()
                        r.userId = lden.userId
                        r.token = lden.token
                        r.login_user_name = lden.login_user_name
                        success.invoke(r)
                    }
                }
            } else if (lden != null) {
                val r = LoginWithOauthResult()
                r.userId = lden.userId
                r.token = lden.token
                r.login_user_name = lden.login_user_name
                success.invoke(r)
            } else {
                failure.invoke(
                    result.rtn,
                    result.errMsg ?: ""
                )
            }
        },
        {
            failure.invoke(-1, it?.currMessage ?: "")
        })
}

private fun Context.registerNewUser(
    data: Oauth_Connect, success: (LoginWithOauthResult) -> Unit = {},
    failure: (Int, String) -> Unit
) {
    spiceHolder().apiSpiceMgr.executeKt(
        LoginWithOauthRequest(data.user_name, data.avatar, data.seq_id),
        { result ->
            val lden = result?.data
            // Data alone is not enough, since isSuccess must also hold; otherwise rtn and errMsg,
            // with a null message sent as empty, go to failure.
            if (lden != null && result.isSuccess) {
                success.invoke(lden)
            } else {
                failure.invoke(
                    result.rtn,
                    result.errMsg ?: ""
                )
            }
        },
        {
            failure.invoke(-1, it?.currMessage ?: "")
        })
}
