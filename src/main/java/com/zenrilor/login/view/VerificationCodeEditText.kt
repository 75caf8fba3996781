/*
 * Caps the field at codeLength characters. Each change is forwarded with the raw TextWatcher
 * positions, and the whole text is forwarded as completed whenever it reaches codeLength.
 */
package com.zenrilor.login.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A code field of a fixed length (6); reports each change and the completed code. */
class VerificationCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private val codeLength = 6
    private var listener: VerificationAction.OnVerificationCodeChangedListener? = null

    init {
        // Assigning filters replaces any filters set from XML, and at most 6 characters fit.
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs inside onTextChanged, before afterTextChanged, with the same start, before
                // and count values the TextWatcher receives.
                listener?.onVerCodeChanged(s, start, before, count)
                // Fires each time the length returns to 6, so deleting one digit and typing it
                // again calls onInputCompleted again.
                if (s?.length == codeLength) listener?.onInputCompleted(s)
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setOnVerificationCodeChangedListener(l: VerificationAction.OnVerificationCodeChangedListener) {
        listener = l
    }
}
