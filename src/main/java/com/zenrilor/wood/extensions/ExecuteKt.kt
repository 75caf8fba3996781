/*
 * Kotlin wrappers that adapt RetrofitClient.execute's RequestListener to lambdas. The core
 * extension executeKt sends each answer to success and each failure to error, and runs finally
 * after either, even if that lambda throws. The other functions only fill in default lambdas or
 * take the client as a plain parameter for Java callers. executeToastKt adds toasting on top of
 * executeKt.
 */
package com.zenrilor.wood.extensions

import com.zenrilor.orc.ui.toast.UIToast
import com.zenrilor.orc.http.exception.RxThrowable
import com.zenrilor.orc.http.listener.RequestListener
import com.zenrilor.orc.http.response.BaseResponse
import com.zenrilor.orc.http.retrofit.RetrofitClient
import com.zenrilor.orc.http.retrofit.RxRequest

/**
 * Runs [request]; [success] gets every answer the server gave (callers check isSuccess),
 * [error] a request that got no readable answer, and [finally] runs after either.
 */
fun <T> RetrofitClient.executeKt(
    request: RxRequest<T, *>,
    success: (T) -> Unit,
    error: (RxThrowable?) -> Unit = {},
    finally: () -> Unit = {},
) {
    execute(request, object : RequestListener<T> {
        override fun onRequestSuccess(result: T) {
            try {
                // Because of try/finally, finally still runs if success throws, and the exception
                // then propagates.
                success(result)
            } finally {
                finally()
            }
        }

        override fun onRequestFailure(throwable: RxThrowable?) {
            try {
                error(throwable)
            } finally {
                finally()
            }
        }
    })
}

/** The trailing-lambda form: `client.executeKt(request) { response -> }`. */
fun <T> RetrofitClient.executeKt(request: RxRequest<T, *>, success: (T) -> Unit) =
    executeKt(request, success, {}, {})

/**
 * An extension compiles to a static method that takes its receiver as the first parameter. That
 * gives it the same JVM signature as this function, so this one needs its own JVM name.
 */
@JvmName("executeKtPlain")
fun <T> executeKt(
    client: RetrofitClient,
    request: RxRequest<T, *>,
    success: (T) -> Unit,
    error: (RxThrowable?) -> Unit = {},
    finally: () -> Unit = {},
) = client.executeKt(request, success, error, finally)

/**
 * Shares the JVM name of the function above; the different parameter count keeps the two apart as
 * overloads.
 */
@JvmName("executeKtPlain")
fun <T> executeKt(client: RetrofitClient, request: RxRequest<T, *>, success: (T) -> Unit) =
    client.executeKt(request, success, {}, {})

/** As executeKt, and toasts the server's errMsg of a refused answer or the failure's message. */
fun <T> RetrofitClient.executeToastKt(
    request: RxRequest<T, *>,
    success: (T) -> Unit,
    error: (RxThrowable?) -> Unit = {},
    finally: () -> Unit = {},
) = executeKt(request, {
    // Only BaseResponse results are checked. success still runs after the toast, so callers see
    // refused answers too.
    if (it is BaseResponse<*> && !it.isSuccess) toastFailure(it.errMsg)
    success(it)
}, {
    // A failure with a null or empty message toasts nothing before error runs.
    toastFailure(it?.currMessage)
    error(it)
}, finally)

fun <T> RetrofitClient.executeToastKt(request: RxRequest<T, *>, success: (T) -> Unit) =
    executeToastKt(request, success, {}, {})

@JvmName("executeToastKtPlain")
fun <T> executeToastKt(
    client: RetrofitClient,
    request: RxRequest<T, *>,
    success: (T) -> Unit,
    error: (RxThrowable?) -> Unit = {},
    finally: () -> Unit = {},
) = client.executeToastKt(request, success, error, finally)

@JvmName("executeToastKtPlain")
fun <T> executeToastKt(client: RetrofitClient, request: RxRequest<T, *>, success: (T) -> Unit) =
    client.executeToastKt(request, success, {}, {})

private fun toastFailure(msg: String?) {
    // Null or empty messages are not shown.
    if (!msg.isNullOrEmpty()) UIToast.toast(msg)
}
