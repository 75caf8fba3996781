/*
 * Top-level shortcuts to the shared PreferenceData instance; the two getters differ only in
 * declared nullability.
 */
package com.zenrilor.orc.util.save

fun putValue(key: String, value: Any?) = PreferenceData.instance.putValue(key, value)

fun <T> getValue(key: String, default: T): T? = PreferenceData.instance.getValue(key, default)

fun <T> getNonValue(key: String, default: T): T = PreferenceData.instance.getValue(key, default)
