package com.zenrilor.wood.util

import android.net.Uri

object MeiUtil {
    /** Adds the params to the URL's query, encoded. */
    @JvmStatic
    fun appendParamsUrl(url: String, vararg param: Pair<String, String>): String {
        val builder = Uri.parse(url).buildUpon()
        param.forEach { builder.appendQueryParameter(it.first, it.second) }
        return builder.build().toString()
    }
}
