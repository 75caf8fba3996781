package com.zenrilor.wood.util

import android.net.Uri

/** The value of query parameter [key] in this URL, "" when absent. */
fun String?.parseValue(key: String): String =
    if (this.isNullOrEmpty()) "" else Uri.parse(this).getQueryParameter(key) ?: ""

@JvmName("parseValueOf")
fun parseValue(str: String?, key: String): String = str.parseValue(key)
