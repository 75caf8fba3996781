/*
 * Converts a string to an Int, falling back to a number built from its alphanumeric characters, or
 * 0 on failure.
 */
package com.zenletor.im.utils

fun String.toNotifyInt(): Int {
    return try {
        this.toInt()
    } catch (e: Exception) {
        try {
            val builder = StringBuilder()
            // Walks backwards and skips index 0, appending code minus 48 per character; e.g. "xab"
            // gives 50 then 49, so 5049.
            for (i in (this.length - 1) downTo 1) {
                if (this[i].code in 48..57 || this[i].code in 65..90 || this[i].code in 97..122) {
                    builder.append(this[i].code - 48)
                    if (builder.toString().length >= 9) {
                        return builder.toString().substring(0, 8).toInt()
                    }
                }
            }
            return builder.toString().toInt()
        } catch (e: Exception) {
            return 0;
        }
    }
}
