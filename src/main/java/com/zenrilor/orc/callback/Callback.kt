package com.zenrilor.orc.callback

interface Callback<T> {
    fun onCallback(response: T)
}
