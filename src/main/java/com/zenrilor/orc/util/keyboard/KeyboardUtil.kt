package com.zenrilor.orc.util.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

private fun View.imm() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Hides the soft keyboard of the activity's focused view. */
fun hideKeyBoard(activity: Activity?) {
    val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
    view.imm().hideSoftInputFromWindow(view.windowToken, 0)
}

fun EditText.hideKeyBoard() {
    imm().hideSoftInputFromWindow(windowToken, 0)
}

fun hideKeyBoardForce(view: View) {
    view.clearFocus()
    view.imm().hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/** Focuses the field and shows the keyboard once the view is laid out. */
fun EditText.showKeyBoardDelay() = showKeyBoardDelay(this)

fun showKeyBoardDelay(view: View) {
    view.postDelayed({
        view.requestFocus()
        view.imm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }, 200)
}

/** Inside an activity: for the view that has focus once the window is laid out. */
fun Activity.showKeyBoardDelay() {
    window.decorView.postDelayed({
        currentFocus?.let { it.imm().showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
    }, 200)
}
