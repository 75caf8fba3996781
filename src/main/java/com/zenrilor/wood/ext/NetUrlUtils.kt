package com.zenrilor.wood.ext

import com.zenrilor.orc.http.retrofit.RetrofitClient

/****************<--------------------api接口地址-------------------->******************/
/**
 * BaseUrl
 */
fun getBaseHeaderStr(): String {
    //路径，区分正式与测试环境
    var baseUrl = if (RetrofitClient.isTestClient()) "test-api.example/" else "api.example/"
    // The server the setting names (RetrofitClient.SERVER_SETTING) replaces both the test and
    // production hosts; the scheme is still chosen below.
    if (RetrofitClient.isWebTest()) {//是否本地测试地址
        baseUrl = RetrofitClient.getServerHost() + "/"
    }
    //Scheme-Http，默认https
    val isHttp = RetrofitClient.isHttpScheme()
    return (if (isHttp) "http://" else "https://") + baseUrl
}

/**
 * 获取全地址
 */
fun getBaseNetUrl(url: String): String {
    return getBaseHeaderStr() + url
}
