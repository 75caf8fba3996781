/*
 * Declares the listener that VerificationCodeEditText uses to report each change and the completed
 * code.
 */
package com.zenrilor.login.view

interface VerificationAction {
    interface OnVerificationCodeChangedListener {
        fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun onInputCompleted(s: CharSequence?)
    }
}
