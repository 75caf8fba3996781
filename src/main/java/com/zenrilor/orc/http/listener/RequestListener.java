/*
 * Receives one request's outcome: either a mapped failure or a non-null result.
 */
package com.zenrilor.orc.http.listener;

import androidx.annotation.NonNull;

import com.zenrilor.orc.http.exception.RxThrowable;

public interface RequestListener<T> {

    void onRequestFailure(RxThrowable throwable);

    void onRequestSuccess(@NonNull T result);
}
