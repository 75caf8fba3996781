/*
 * Draws count square boxes and lays a transparent, cursorless number field over them. Every text
 * change is copied digit by digit into the boxes. The field's length filter caps input at count.
 * The listener gets each change, and gets onComplete whenever the length reaches count.
 */
package com.zenrilor.keyboard

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrilor.wood.R

/**
 * A row of boxes for a code of vcv_et_number digits (4 unless set); one hidden field takes the
 * input. The listener hears each change and, once every box is filled, the whole code.
 */
class VerificationCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)

        fun onComplete(view: View?, content: String?)
    }

    private val count: Int
    private val boxes = LinearLayout(context)
    private val input = EditText(context)
    private var listener: OnCodeFinishListener? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView)
        // Reads the digit count from the vcv_et_number attribute. Without it the count is 4.
        count = a.getInt(R.styleable.VerificationCodeView_vcv_et_number, 4)
        a.recycle()
        // 44dp in pixels: at density 3 this is 132px, and each box gets 132 / 8 = 16px of margin
        // on both sides.
        val size = (44 * resources.displayMetrics.density).toInt()
        repeat(count) {
            boxes.addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.parseColor("#333333"))
                setBackgroundColor(Color.parseColor("#EEEEEE"))
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 8, 0, size / 8, 0) })
        }
        addView(boxes, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // Because of this filter the code never grows past count, so the loop below never has more
        // digits than boxes.
        input.filters = arrayOf(InputFilter.LengthFilter(count))
        input.setTextColor(Color.TRANSPARENT)
        input.setBackgroundColor(Color.TRANSPARENT)
        input.isCursorVisible = false
        // The field is added after the boxes and fills the whole view, so it lies on top and takes
        // every touch and key.
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // Here count is the view's box count, since afterTextChanged has no count
                // parameter. getOrNull clears boxes past the text: "12" with 4 boxes shows "1",
                // "2", "", "".
                for (i in 0 until count) (boxes.getChildAt(i) as TextView).text = code.getOrNull(i)?.toString() ?: ""
                listener?.onTextChange(this@VerificationCodeView, code)
                // Fires each time the length reaches count, so deleting a digit and typing it
                // again calls onComplete a second time.
                if (code.length == count) listener?.onComplete(this@VerificationCodeView, code)
            }
        })
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener) {
        this.listener = listener
    }

    /** Clears the code for another try. */
    fun setEmpty() {
        // setText triggers the watcher, which clears every box and reports an empty code to
        // onTextChange.
        input.setText("")
        input.requestFocus()
    }
}
