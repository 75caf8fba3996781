package com.zenrilor.orc.callback

interface Callback<in T> {
    fun onCallback(response: T?)
}
