/*
 * Receiver forms of the save functions that use the String itself as the key.
 */
package com.zenrilor.orc.util.save

fun String.putValue(value: Any?) = putValue(this, value)

fun <T> String.getValue(default: T): T? = getValue(this, default)

fun String.putMMKV(value: Any) = putMMKV(this, value)

fun String.getStringMMKV(default: String = ""): String = getStringMMKV(this, default)
