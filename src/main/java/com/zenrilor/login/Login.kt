package com.zenrilor.login

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zenrilor.orc.john.model.JohnUser

/** True with a session; without one it opens the phone login and answers false. */
fun Context.checkLogin(): Boolean {
    if (JohnUser.getSharedUser().hasLogin()) return true
    startActivity(Intent().setClassName(this, "com.zenrilor.login.ui.LoginByPhoneActivity")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return false
}

fun FragmentActivity.checkLogin(back: (Boolean) -> Unit) = back(checkLogin())
