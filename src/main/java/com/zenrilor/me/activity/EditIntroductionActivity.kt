/*
 * Edits the profile introduction. The field is filled with the shared user's intro, focused, and
 * shown with a delayed keyboard. The save text sends the field's content as the "intro" field. On
 * success, the same string goes back under "result_edit_info" and the screen finishes.
 */
package com.zenrilor.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.widget.actionbar.defaultRightTextView
import com.zenrilor.wood.R
import com.zenrilor.wood.extensions.executeToastKt
import com.zenrilor.wood.ui.MeiCustomBarActivity
import com.net.MeiUser
import com.net.network.chick.user.EditMyProfileRequest
import kotlinx.android.synthetic.main.activity_edit_introduction.*

class EditIntroductionActivity : MeiCustomBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_introduction)
        setTitle(Cxt.getStr(R.string.edit_introduction))
        val rightTv = defaultRightTextView(Cxt.getStr(R.string.save), Cxt.getColor(R.color.color_000000))
        setCustomView(rightTv, 1)

        // A null intro appears as an empty field.
        edit_introduction.setText(MeiUser.getSharedUser().intro ?: "")
        edit_introduction.requestFocus()
        showKeyBoardDelay()
        rightTv.setOnClickListener {
            editIntroduction()
        }
    }

    private fun editIntroduction() {
        // The text is sent as typed, with no trimming or length check, so an empty introduction
        // can be saved.
        val input = edit_introduction.text.toString()

        // Loading is cleared in finally, whether the request succeeds or not.
        showLoading(true)
        apiSpiceMgr.executeToastKt(EditMyProfileRequest("intro", input), { res ->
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
