package com.zenrilor.room.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.wood.R

/** The comment input shown over the room; send hands on the text, an empty one is refused. */
open class VideoCommentPopWindow(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.pop_video_comment, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true
) {
    private val inputEdit: EditText = contentView.findViewById(R.id.comment_edit)

    init {
        setBackgroundDrawable(ColorDrawable(0x66000000))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView.setOnClickListener { dismiss() }
    }

    fun showKeyboard(send: (msg: String) -> Unit) {
        contentView.findViewById<TextView>(R.id.comment_send).setOnClickListener {
            val msg = inputEdit.text.toString().trim()
            if (msg.isEmpty()) {
                UIToast.toast(R.string.vod_comment_empty)
                return@setOnClickListener
            }
            send(msg)
            clearInputEdit()
            dismiss()
        }
        inputEdit.requestFocus()
        (inputEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    fun clearInputEdit() {
        inputEdit.setText("")
    }
}
