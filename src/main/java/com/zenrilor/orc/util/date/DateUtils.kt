/*
 * Non-extension form of Date.formatToString.
 */
package com.zenrilor.orc.util.date

import java.util.Date

fun formatToString(date: Date, pattern: String): String = date.formatToString(pattern)
