package com.zenrilor.login.ext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zenrilor.init.spiceHolder
import com.zenrilor.wood.extensions.executeKt
import com.net.network.chick.login.AccountSmsRequest

/**
 * Asks the server to send an SMS code of [type] (1 login, 2 new phone, 3 bind or current phone,
 * 4 teenager password) to [phone].
 */
fun requestMobileCode(
    context: Context,
    type: Int,
    phone: String,
    success: () -> Unit,
    failure: (code: Int, msg: String) -> Unit
) {
    spiceHolder().apiSpiceMgr.executeKt(AccountSmsRequest(type, phone), {
        if (it.isSuccess) success() else failure(it.rtn, it.errMsg ?: "验证码发送失败")
    }, {
        failure(-1, it?.currMessage ?: "验证码发送失败")
    })
}

/** Shows the number as "138 0013 8000" while it is typed; [back] gets the text and cursor to set. */
fun EditText.formatPhoneNo(back: (text: String, selection: Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: return
            val digits = text.replace(" ", "")
            val formatted = digits.chunked(1).withIndex().joinToString("") { (i, c) -> if (i == 3 || i == 7) " $c" else c }
            if (formatted == text) return
            val digitsBefore = text.take(selectionEnd.coerceIn(0, text.length)).count { it != ' ' }
            var selection = 0
            var seen = 0
            while (selection < formatted.length && seen < digitsBefore) {
                if (formatted[selection] != ' ') seen++
                selection++
            }
            back(formatted, selection)
        }
    })
}

/** Tells the user the account may not sign in. */
fun Context.showForbiddenDialog(msg: String?) {
    AlertDialog.Builder(this)
        .setMessage(if (msg.isNullOrEmpty()) "该账号已被禁止登录" else msg)
        .setPositiveButton("知道了", null)
        .show()
}
