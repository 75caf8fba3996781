/*
 * Turns possibly null strings into display text: getHtmlText decodes HTML entities with
 * htmlDecode, percent-decodes the result as UTF-8 with decodeUrl, and hands it to Html.fromHtml.
 */
package com.zenrilor.orc.util.string

import android.text.Html
import android.text.Spanned
import java.net.URLDecoder

/**
 * 解码url
 */
@JvmOverloads
fun String?.decodeUrl(errorSelf: Boolean = true): String {
    return when {
        this.isNullOrEmpty() -> ""
        else -> {
            try {
                URLDecoder.decode(this, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                // A malformed escape returns the input unchanged by default, or "" when errorSelf
                // is false.
                if (errorSelf) {
                    this
                } else {
                    ""
                }
            }
        }
    }
}

fun String?.getHtmlText(): Spanned? {
    return when {
        this.isNullOrEmpty() -> return null
        else -> {
            val html = this.htmlDecode().decodeUrl()
            // An input of only "&nbsp;" decodes to "", so null is returned.
            return if (html.isNotEmpty()) {
                Html.fromHtml(html)
            } else {
                null
            }
        }
    }
}

/**
 * html文本解码
 */
fun String.htmlDecode(): String {
    // "&amp;" is replaced after "&lt;", so "&amp;lt;" becomes "&lt;", not "<". "&nbsp;" is
    // removed, not turned into a space.
    return this.replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&amp;", "&")
        .replace("&#39;", "'")
        .replace("&quot;", "\"")
        .replace("&nbsp;".toRegex(), "")
}
