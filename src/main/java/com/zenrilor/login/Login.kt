/*
 * Decides whether a sign-in is needed and runs it. The carrier one-key page is tried first, and
 * the SMS page is the fallback. WeChat login is offered from the one-key page. Every path ends in
 * a single boolean callback. A successful server login goes through checkLoginUserInfo, which
 * stores the session, reloads the profile, posts CHANG_LOGIN and starts the IM login.
 */
package com.zenrilor.login

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.net.MeiUser
import com.net.model.chick.login.LoginWithOauthResult
import com.net.network.chick.login.AccountSignInRequest
import com.zenletor.TdManager
import com.zenletor.connect.TdCallBack
import com.zenletor.model.BackResult
import com.zenletor.model.ErrResult
import com.zenrilor.base.common.CHANG_LOGIN
import com.zenrilor.im.quickLoginIM
import com.zenrilor.init.spiceHolder
import com.zenrilor.login.ext.queryRegistered
import com.zenrilor.login.ext.showForbiddenDialog
import com.zenrilor.login.ui.LoginByPhoneActivity
import com.zenrilor.login.view.provideShanYanConfig
import com.zenrilor.orc.event.postAction
import com.zenrilor.orc.john.model.JohnUser
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.startactivity.startFragmentForResult
import com.zenrilor.wood.extensions.executeKt
import org.json.JSONObject

private const val PHONE_INFO_OK = 1022
private const val ONE_KEY_OK = 1000

/** Whether a user is signed in; if not, opens the sign-in and reports false. */
fun Context.checkLogin(): Boolean {
    // Returns false even after opening the sign-in, so the caller must not assume the user is
    // signed in by the time it returns.
    if (JohnUser.getSharedUser().hasLogin()) return true
    (this as? FragmentActivity)?.toLogin()
        ?: startActivity(Intent(this, LoginByPhoneActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return false
}

/**
 * A null context only reports the current state and opens nothing.
 */
@JvmName("checkLoginOf")
fun checkLogin(context: Context?): Boolean = context?.checkLogin() ?: JohnUser.getSharedUser().hasLogin()

/** Runs [back] with true when a user is signed in, else once the sign-in it opens has ended. */
fun FragmentActivity.checkLogin(back: (Boolean) -> Unit) {
    if (JohnUser.getSharedUser().hasLogin()) back(true) else login(back)
}

@JvmName("checkLoginThen")
fun checkLogin(activity: FragmentActivity, back: (Boolean) -> Unit) = activity.checkLogin(back)

fun FragmentActivity.toLogin() = login {}

@JvmName("toLoginOf")
fun toLogin(activity: FragmentActivity) = activity.toLogin()

/** Keeps the new session, loads the user's profile and tells the screens; false drops the session. */
fun checkLoginUserInfo(oauth: LoginWithOauthResult, back: (Boolean) -> Unit) {
    // Session and user id are set before resetUser, so the profile request runs as the new user.
    // On failure logout drops them again.
    JohnUser.getSharedUser().sessionID = oauth.token
    JohnUser.getSharedUser().userID = oauth.userId
    MeiUser.resetUser { response ->
        val ok = response?.isSuccess == true
        if (ok) {
            postAction(CHANG_LOGIN, true)
            quickLoginIM({})
        } else JohnUser.getSharedUser().logout()
        back(ok)
    }
}

/** One-key login when the carrier offers the number, else the SMS login screen. */
private fun FragmentActivity.login(back: (Boolean) -> Unit) {
    // Only a code equal to PHONE_INFO_OK opens the one-key page. Any other code goes straight to
    // the SMS screen.
    OneKeyLoginManager.getInstance().getPhoneInfo { code, _ ->
        if (code == PHONE_INFO_OK) oneKeyLogin(back) else smsLogin(back)
    }
}

/**
 * A result without data, such as a cancelled screen, counts as false.
 */
private fun FragmentActivity.smsLogin(back: (Boolean) -> Unit) =
    startFragmentForResult(LoginByPhoneActivity::class.java) { _, data ->
        back(data?.getBooleanExtra("login_state_key", false) == true)
    }

private fun FragmentActivity.oneKeyLogin(back: (Boolean) -> Unit) {
    val manager = OneKeyLoginManager.getInstance()
    // Choosing WeChat without ticking the agreement shows a toast and leaves the auth page open.
    // Otherwise the page is closed before the WeChat or SMS path starts.
    manager.setAuthThemeConfig(provideShanYanConfig { weChat, checked ->
        if (weChat && !checked) {
            UIToast.toast("请阅读并同意《用户服务协议》 《隐私权政策》")
            return@provideShanYanConfig
        }
        manager.finishAuthActivity()
        if (weChat) weChatLogin(back) else smsLogin(back)
    })
    // The first callback reports whether the page opened, and a failure there falls back to SMS.
    // The second callback carries the login result.
    manager.openLoginAuth(false, { code, _ -> if (code != ONE_KEY_OK) smsLogin(back) }) { code, result ->
        if (code != ONE_KEY_OK) {
            back(false)
            return@openLoginAuth
        }
        manager.finishAuthActivity()
        // optString returns an empty string when there is no token field.
        val token = JSONObject(result).optString("token")
        spiceHolder().apiSpiceMgr.executeKt(AccountSignInRequest(1, token), {
            when {
                // rtn 20203 shows the forbidden-account dialog. Success with data continues the
                // login, and anything else toasts errMsg. Every failure ends with back(false).
                it.rtn == 20203 -> showForbiddenDialog(it.errMsg).also { back(false) }
                it.isSuccess && it.data != null -> checkLoginUserInfo(it.data, back)
                else -> UIToast.toast(it.errMsg).also { back(false) }
            }
        }, { UIToast.toast(it?.currMessage).also { back(false) } })
    }
}

private fun FragmentActivity.weChatLogin(back: (Boolean) -> Unit) =
    TdManager.performLogin(this, TdManager.WECHAT, object : TdCallBack {
        override fun onSuccess(success: BackResult) =
            queryRegistered(success, { checkLoginUserInfo(it, back) }, { code, msg ->
                if (code != 20203) UIToast.toast(msg.ifEmpty { "登录失败，请重试" })
                back(false)
            })

        override fun onFailure(errResult: ErrResult) {
            UIToast.toast(errResult.msg)
            back(false)
        }
    })
