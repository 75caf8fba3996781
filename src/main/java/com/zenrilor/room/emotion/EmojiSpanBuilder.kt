/*
 * Turns plain text into a Spannable where each matched emotion token that Emotions resolves to a
 * drawable resource is drawn as a centred 20dp image. Tokens it cannot resolve stay as plain text.
 */
package com.zenrilor.room.emotion

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.zenrilor.widget.tagtextview.CenterImageSpan
import java.util.regex.Pattern

object EmojiSpanBuilder {
    // Bracketed emotion names like [smile] and single emoji characters
    private val sPatternEmotion = Pattern.compile(
        "\\[([\\u4e00-\\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]"
    )

    /**
     * Each span covers the whole match: it starts at the match start and runs for the matched
     * text's length. A match at index 3 of length 7 spans 3 to 10.
     */
    fun buildEmotionSpannable(context: Context, text: String): Spannable {
        val matcher = sPatternEmotion.matcher(text)
        val spannableString = SpannableString(text)
        while (matcher.find()) {
            val name = matcher.group()
            val emotionRes = Emotions.getDrawableResByName(name)
            // Emotions returns -1 for unknown names, so those matches are skipped.
            if (emotionRes == -1) continue
            val start = matcher.start()
            val drawable = ContextCompat.getDrawable(context, emotionRes)
            if (drawable != null) {
                val res = context.resources
                // Bounds set the drawn size. At density 2.0, 20 × 2 gives 40 × 40 px.
                drawable.setBounds(
                    0,
                    0,
                    20.toFloat().times(res.displayMetrics.density).toInt(),
                    20.toFloat().times(res.displayMetrics.density).toInt()
                )
                // Exclusive flags keep text typed beside the image out of the span.
                spannableString.setSpan(
                    CenterImageSpan(drawable),
                    start,
                    start + name.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }
}
