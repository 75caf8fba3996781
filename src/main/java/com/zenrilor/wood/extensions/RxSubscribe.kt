package com.zenrilor.wood.extensions

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Subscribes with [onNext]; errors are printed instead of crashing the app. */
fun <T> Observable<T>.subscribeBy(onNext: (T) -> Unit): Disposable =
    subscribe({ onNext(it) }, { it.printStackTrace() })

@JvmName("subscribeTo")
fun <T> subscribeBy(observable: Observable<T>, onNext: (T) -> Unit): Disposable = observable.subscribeBy(onNext)
