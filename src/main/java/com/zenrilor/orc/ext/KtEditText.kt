/*
 * Extensions on EditText that report text changes as a String, cap input by a weighted character
 * count, and compute that count. Characters from space to 'z' weigh 1 and all others weigh 2, and
 * the text is trimmed before counting.
 */
package com.zenrilor.orc.ext

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText
import com.zenrilor.orc.ui.toast.UIToast

/**TextWatcher扩展*/
fun EditText.addTextChangedListener(
    afterTextChanged: (text: String) -> Unit = {}
) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is passed on as an empty string.
            afterTextChanged(s?.toString() ?: "")
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}

/**限制字符长度*/
fun EditText.addTextChangedListener2(
    hint: String,
    count: Int,
    afterTextChanged: (text: String) -> Unit = {}
) {
    addTextChangedListener {
        val temp = text.toString().trim().toString()//获取真实editText字符
        var tempSelection = Selection.getSelectionEnd(text)
        var mCount = 0
        // Take count 3 and text "ab中": the weights add up to 1, then 2, then 4. At index 2 the sum
        // passes 3, so the text is cut to "ab", the caret is clamped to the new length and the
        // hint is shown.
        temp.forEachIndexed { index, c ->
            if (mCount > count) return@forEachIndexed
            mCount += if (c in ' '..'z') {//空格到'z'之间，占1个字节
                1
            } else { //占2个字节
                2
            }
            if (mCount > count) {
                setText(temp.substring(0, index))
                if (tempSelection > text.length) {
                    tempSelection = text.length
                }
                Selection.setSelection(text, tempSelection)
                UIToast.toast(hint)
            }
        }

        afterTextChanged(it)
    }
}

/**获取edittext中的字符长度*/
fun EditText.getCharCount(): Int {
    var count2 = 0
    val temp = text.toString().trim()
    for (c in temp) {
        count2 += if (c in ' '..'z') {//空格到'z'之间，占1个字节
            1
        } else { //占2个字节
            2
        }
    }
    return count2
}
