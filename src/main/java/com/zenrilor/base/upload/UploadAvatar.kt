package com.zenrilor.base.upload

import com.net.ApiInterface
import com.net.model.chick.upload.UploadToken
import com.zenrilor.orc.http.exception.RxThrowable
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.http.retrofit.RxRequest
import com.zenrilor.wood.extensions.executeKt
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/** Gets an upload token, then sends the picture to the address it names. */
private class AvatarUploadRequest(private val path: String) :
    RxRequest<UploadToken.Response, ApiInterface>(UploadToken.Response::class.java, ApiInterface::class.java) {

    override fun createCacheKey() = "AvatarUploadRequest{$path}"

    override fun loadDataFromNetwork(): Observable<UploadToken.Response> =
        service.uploadToken().flatMap { token ->
            val auth = token.data?.auth
            if (!token.isSuccess || auth == null) return@flatMap Observable.just(token)
            val file = RequestBody.create(MediaType.get("image/jpeg"), File(path))
            service.upload(auth.url, auth.token, file).map { sent ->
                if (sent.isSuccess) token else UploadToken.Response().apply { rtn = sent.rtn; errMsg = sent.errMsg }
            }
        }
}

fun RetrofitClient.chickUploadAvatar(
    photo: String,
    success: (UploadToken) -> Unit,
    failure: (RxThrowable?) -> Unit = {},
) = executeKt(AvatarUploadRequest(photo), {
    val token = it.data
    if (it.isSuccess && token != null) success(token) else failure(null)
}, failure)
