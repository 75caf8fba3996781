/*
 * Edits the nickname. The field is filled with the shared user's nickname, the save text is
 * enabled only while the field holds text, and editNickName checks the input before sending it as
 * the "nickname" field. On success, the string goes back under "result_edit_info" and the screen
 * finishes.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.ext.addTextChangedListener
import com.zenrilor.orc.ext.getCharCount
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.widget.actionbar.defaultRightTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.user.EditMyProfileRequest
import kotlinx.android.synthetic.main.activity_edit_nick_name.*

class EditNickNameActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_nick_name)
        setTitle(Cxt.getStr(R.string.edit_nick_name))
        val rightTv = defaultRightTextView(Cxt.getStr(R.string.save), Cxt.getColor(R.color.color_000000))
        setCustomView(rightTv, 1)

        edit_nick_name.setText(MeiUser.getSharedUser().nickname ?: "")
        edit_nick_name.requestFocus()
        showKeyBoardDelay()
        // This listener runs only on edits, so a blank starting nickname leaves save enabled until
        // the first change; the empty check in editNickName covers that case.
        edit_nick_name.addTextChangedListener {
            rightTv.isEnabled = it.length > 0
        }
        rightTv.setOnClickListener {
            editNickName()
        }
    }

    private fun editNickName() {
        val input = edit_nick_name.text.toString()
        if (input.isEmpty()) {
            UIToast.toast("昵称不能为空")
            return
        }
        // Length is measured with getCharCount rather than String.length; above 20, a toast is
        // shown and no request is sent.
        if (edit_nick_name.getCharCount() > 20) {
            UIToast.toast("昵称过长，精简一下")
            return
        }
        // Loading is switched off in finally, so a failed request does not leave the spinner
        // showing.
        showLoading(true)
        apiSpiceMgr.executeToastKt(EditMyProfileRequest("nickname", input), { res ->
            if (res.isSuccess()) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("result_edit_info", input)
                })
                finish()
            }
        }, finally = {
            showLoading(false)
        })
    }

}
