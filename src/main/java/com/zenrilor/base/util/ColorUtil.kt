@file:JvmName("ColorUtil")

package com.zenrilor.base.util

import android.graphics.Color

/**
 * Parses a colour string such as "#FF6D3D"; null, empty or malformed strings give [default].
 */
fun String?.parseColor(default: Int): Int {
    if (this.isNullOrBlank()) return default
    return try {
        Color.parseColor(this.trim())
    } catch (e: IllegalArgumentException) {
        default
    }
}

@JvmName("parseColorOf")
fun parseColor(str: String?, default: Int): Int = str.parseColor(default)
