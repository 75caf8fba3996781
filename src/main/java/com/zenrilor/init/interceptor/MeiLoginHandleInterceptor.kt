/*
 * Checks the rtn code of each HTTP result passed to handleResult and, for the five listed codes
 * only, sends a broadcast with the SESSION_EXPIRED action through Cxt.get(). The broadcast carries
 * the code and the raw result string as extras; every other code is ignored.
 */
package com.zenrilor.init.interceptor

import android.content.Intent

import com.zenrilor.orc.Cxt
import com.zenrilor.orc.common.CommonConstant
import com.zenrilor.orc.http.interceptor.MeiInterceptor

import okhttp3.HttpUrl

class MeiLoginHandleInterceptor : MeiInterceptor {

    override fun handleResult(url: HttpUrl, rtn: Int, result: String) {
        when (rtn) {
            1100, 1101, 1102, 1103, 20202 -> {
                val intent = Intent(CommonConstant.Action.SESSION_EXPIRED())
                // Receivers can tell the five codes apart by "session_rtn_code" and read the full
                // response body from "session_rtn_json".
                intent.putExtra("session_rtn_code", rtn)
                intent.putExtra("session_rtn_json", result)
                Cxt.get().sendBroadcast(intent)
            }

            else -> {}
        }
    }
}
