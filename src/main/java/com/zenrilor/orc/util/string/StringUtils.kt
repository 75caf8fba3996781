/*
 * Java-friendly form of String?.getInt: the trimmed integer, else the default.
 */
package com.zenrilor.orc.util.string

fun getInt(str: String?, default: Int = 0): Int = str.getInt(default)
