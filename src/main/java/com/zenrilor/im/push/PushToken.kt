package com.zenrilor.im.push

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMOfflinePushToken
import com.tencent.imsdk.utils.IMFunc
import com.zenrilor.orc.util.save.getStringMMKV
import com.zenrilor.orc.util.save.putMMKV
import kotlin.concurrent.thread

private const val THIRD_TOKEN_KEY = "third_push_token"

/** The business ids the IM console gives each vendor's push certificate. */
const val HUAWEI_PUSH_BUSSID = 1L
const val XIAOMI_PUSH_BUSSID = 2L

/** The app's id and key at MiPush (the stand-in takes any). */
const val XIAOMI_APP_ID = "mipush-app-id"
const val XIAOMI_APP_KEY = "mipush-app-key"

/** The push token of this device (Huawei token or Xiaomi regId), kept across starts. */
fun getThirdToken(): String = getStringMMKV(THIRD_TOKEN_KEY, "")

val thirdToken: String
    @JvmName("thirdTokenValue") get() = getThirdToken()

fun setThirdToken(token: String) = putMMKV(THIRD_TOKEN_KEY, token)

/** Hands the token to IM's offline push with its vendor's business id (again after each IM login, see quickLoginIM). */
fun saveOfflinePushToken(token: String) {
    if (token.isEmpty()) return
    val bussid = if (IMFunc.isBrandXiaoMi()) XIAOMI_PUSH_BUSSID else HUAWEI_PUSH_BUSSID
    TIMManager.getInstance().setOfflinePushToken(TIMOfflinePushToken(bussid, token), object : TIMCallBack {
        override fun onSuccess() {}

        override fun onError(code: Int, desc: String?) {}
    })
}

/** Runs background off the main thread, then ui on it with the result (null when background threw). */
fun <T> runAsyncCallBack(background: () -> T, ui: (T?) -> Unit) {
    val main = Handler(Looper.getMainLooper())
    thread(isDaemon = true) {
        val result = try {
            background()
        } catch (e: Exception) {
            null
        }
        main.post { ui(result) }
    }
}
