/*
 * Registers the device for vendor push while no third-party token is held. On Huawei devices it
 * fetches an HMS token off the calling flow. On Xiaomi devices it calls MiPushClient.registerPush
 * with the stored app id and key. A Huawei token is handed to the same two IM push setters that
 * the push service uses when its token changes.
 */
package com.zenrilor.huawei

import android.app.Activity
import android.content.Context
import android.util.Log

import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.xiaomi.mipush.sdk.MiPushClient
import com.zenrilor.im.push.XIAOMI_APP_ID
import com.zenrilor.im.push.XIAOMI_APP_KEY
import com.zenrilor.im.push.runAsyncCallBack
import com.zenrilor.im.push.saveOfflinePushToken
import com.zenrilor.im.push.setThirdToken
import com.zenrilor.im.push.thirdToken
import com.tencent.imsdk.utils.IMFunc

fun Activity.checkHuaweiPushKit() {
    if (thirdToken.isEmpty() && IMFunc.isBrandHuawei() ) {

        registeredHuawei()
    }
    if (thirdToken.isEmpty() && IMFunc.isBrandXiaoMi()) {
        MiPushClient.registerPush(this, XIAOMI_APP_ID, XIAOMI_APP_KEY)
    }

}

fun Context.registeredHuawei() {
    // runAsyncCallBack takes two lambdas: the first produces the token, and the second receives
    // that token as it.
    runAsyncCallBack({
        var token = ""
        // read from agconnect-services.json
        try {
            // The app id is read from the client/app_id entry of the AGConnect config. If reading
            // it or fetching the token throws, the error is printed and token stays empty, so the
            // callback still runs with an empty string.
            val appId =
                AGConnectServicesConfig.fromContext(this@registeredHuawei)
                    .getString("client/app_id")
            token = HmsInstanceId.getInstance(this@registeredHuawei).getToken(appId, "HCM") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        token
    }, {
        setThirdToken(it ?: "")
        saveOfflinePushToken(it ?: "")
        Log.e("HuaweiPushService", " token : " + it + " ")
    })

}
