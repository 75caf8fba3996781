/*
 * Declares a one-method callback that takes a nullable value and can be written as a lambda.
 */
package com.zenrilor.orc.callback

fun interface Callback<in T> {
    fun onCallback(response: T?)
}
