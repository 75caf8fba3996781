package com.zenrilor.wood.ui.web

import com.zenrilor.orc.http.retrofit.RetrofitClient

/**
 *  HTML、H5相关公共方法
 */

fun String.changeHost(): String {
    var new_url = this
    // Check the longer host first; it contains the shorter one as substring.
    if (new_url.contains("sma.webhost.example")) {
        new_url = new_url.replace("sma.webhost.example", RetrofitClient.getServerHost())
    } else if (new_url.contains("ma.webhost.example")) {
        new_url = new_url.replace("ma.webhost.example", RetrofitClient.getServerHost())
    }
    return new_url
}
