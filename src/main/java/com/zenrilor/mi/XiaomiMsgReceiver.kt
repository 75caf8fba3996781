/*
 * Receives the Xiaomi push registration result, keeps the registration id as the third-party token
 * on success, and then hands the currently stored token to saveOfflinePushToken.
 */
package com.zenrilor.mi

import android.content.Context
import android.util.Log
import com.zenrilor.im.push.setThirdToken
import com.zenrilor.im.push.getThirdToken
import com.zenrilor.im.push.saveOfflinePushToken
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaomiMsgReceiver:PushMessageReceiver() {
    private val TAG="XiaomiMsgReceiver"

    override fun onReceiveRegisterResult(context: Context, miPushCommandMessage: MiPushCommandMessage) {
        Log.e(TAG, "onReceiveRegisterResult is called. $miPushCommandMessage")
        val cmd = miPushCommandMessage.command
        // Null when the argument list is null or empty, so get(0) never runs on an empty list.
        val arg = miPushCommandMessage.commandArguments?.takeIf { it.isNotEmpty() }?.get(0)
        Log.e(TAG,
                "cmd:$cmd | arg:$arg | result:${miPushCommandMessage.resultCode} | reason:${miPushCommandMessage.reason}")
        // a successful registration carries the regId as its first argument
        if ("register" == cmd && miPushCommandMessage.resultCode == 0L) {
            setThirdToken(arg ?: "")
        }
        Log.e(TAG, "regId: " + getThirdToken())
        // Runs on every result, so a failed registration still saves whatever getThirdToken
        // returns, not a new id.
        saveOfflinePushToken(getThirdToken())
    }

}
