/*
 * A focusable, full-width popup for typing a comment. showKeyboard sets the send callback and
 * opens the keyboard. The send button and the keyboard's send action both trim the text and reject
 * it with a toast when empty; otherwise they pass it on, clear the field, hide the keyboard and
 * dismiss the popup.
 */
package com.zenrilor.room.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.util.keyboard.hideKeyBoard
import com.zenrilor.orc.util.keyboard.showKeyBoardDelay
import com.zenrilor.wood.R

/** The comment input shown over the room with the keyboard: sends what was typed, never an empty line. */
open class VideoCommentPopWindow(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.pop_video_comment, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    private val edit: EditText = contentView.findViewById(R.id.comment_input_edit)
    private var onSend: (String) -> Unit = {}

    init {
        // ADJUST_RESIZE makes the window resize with the keyboard, so the input stays above it.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView.findViewById<TextView>(R.id.comment_send_tv).setOnClickListener { send() }
        // Returning true only for IME_ACTION_SEND consumes that action, while other actions fall
        // through to default handling.
        edit.setOnEditorActionListener { _, id, _ -> (id == EditorInfo.IME_ACTION_SEND).also { if (it) send() } }
    }

    /**
     * Any gravity a caller passes is replaced by BOTTOM.
     */
    override fun showAtLocation(parent: android.view.View?, gravity: Int, x: Int, y: Int) =
        super.showAtLocation(parent, android.view.Gravity.BOTTOM, x, y)

    fun showKeyboard(onSend: (String) -> Unit) {
        this.onSend = onSend
        edit.requestFocus()
        edit.showKeyBoardDelay()
    }

    private fun send() {
        val msg = edit.text.toString().trim()
        if (msg.isEmpty()) {
            UIToast.toast(edit.context.getString(R.string.live_comment_empty))
            return
        }
        onSend(msg)
        clearInputEdit()
        edit.hideKeyBoard()
        dismiss()
    }

    fun clearInputEdit() = edit.setText("")
}
