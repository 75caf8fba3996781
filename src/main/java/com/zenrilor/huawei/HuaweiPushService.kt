/*
 * Receives HMS push callbacks. Each incoming message is serialized with Gson and logged. Each new
 * token is passed to the IM push layer twice: once as the third-party token and once as the saved
 * offline push token. The sent and send-error callbacks only defer to the superclass.
 */
package com.zenrilor.huawei

import android.util.Log

import com.google.gson.Gson
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.zenrilor.im.push.saveOfflinePushToken
import com.zenrilor.im.push.setThirdToken

class HuaweiPushService : HmsMessageService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        super.onMessageReceived(remoteMessage)
        remoteMessage?.let {
            Log.e("HuaweiPushService",Gson().toJson(it)+": ")
        }

    }

    override fun onMessageSent(msg: String?) {
        super.onMessageSent(msg)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.e("HuaweiPushService","onNewToken:"+token)
        // A null token is turned into an empty string before both calls.
        setThirdToken(token?:"")
        saveOfflinePushToken(token?:"")
    }

    override fun onSendError(msgId: String?, exception: java.lang.Exception?) {
        super.onSendError(msgId, exception)
    }
}
