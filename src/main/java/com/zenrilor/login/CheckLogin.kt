package com.zenrilor.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenrilor.orc.john.model.JohnUser

// Until the login issue (#6) lands: drop this file when its checkLogin comes in.
fun Context.checkLogin(): Boolean = checkLogin(this)

@JvmName("checkLoginOf")
fun checkLogin(context: Context?): Boolean {
    if (JohnUser.getSharedUser().hasLogin()) return true
    context?.startActivity(Intent().setClassName(context, "com.zenrilor.login.ui.LoginByPhoneActivity").apply {
        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
    return false
}
