package com.zenrilor.orc.util.string

import androidx.annotation.RawRes
import com.zenrilor.orc.Cxt
import com.zenrilor.orc.util.json.json2Obj
import java.math.BigDecimal

/** The number in this text, or [default] when it is null or not an integer. */
fun String?.getInt(default: Int = 0): Int = this?.trim()?.toIntOrNull() ?: default

/** A price in fen as yuan without trailing zeros: 150 -> "1.5". */
fun formatPrice(price: Int?): String =
    BigDecimal(price ?: 0).movePointLeft(2).stripTrailingZeros().toPlainString()

/** Reads a raw JSON resource into [cls]; null when it does not parse. */
fun <T> readRaw2Obj(@RawRes id: Int, cls: Class<T>): T? =
    Cxt.getRes().openRawResource(id).bufferedReader().use { it.readText() }.json2Obj(cls)

fun stringConcate(first: Any?, second: Any?): String = "$first$second"
